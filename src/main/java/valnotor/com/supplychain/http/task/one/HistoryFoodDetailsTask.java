/*
 * Queries the goods lines stored under a given BId and parent category, one page at a time, and
 * parses the reply into SelectFoodEntity, the same result type SelectFoodTask uses. The start
 * method records the listener, fills six parameters and queues the request on the shared Volley
 * queue. getWebData signals code 1 for a missing reply, 2 for a parse failure and 0 for success.
 * The hooks then give the listener the entity, or null when there is no network or the request
 * failed.
 */
package valnotor.com.supplychain.http.task.one;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.one.entity.HistoryFoodDetailsParam;
import valnotor.com.supplychain.http.task.one.entity.SelectFoodEntity;

import org.json.JSONObject;

/**
 * 供应链查询请求单商品
 */
public class HistoryFoodDetailsTask extends BaseTask {
    /**
     * The hooks call this without a check, so startHistoryFoodDetailsTask must be called before
     * any response can arrive.
     */
    private HistoryFoodDetailsBackListener mCallBack;//回调接口

    /**
     * Last successful parse. A thrown parse error leaves any earlier value in place.
     */
    private SelectFoodEntity entity = null;

    public void startHistoryFoodDetailsTask(HistoryFoodDetailsBackListener callBack,
                                           HistoryFoodDetailsParam hisType) {
        mCallBack = callBack;
        parameters.put("ChainOrgId", hisType.getChainOrgId());//连锁机构ID
        parameters.put("ContactId", hisType.getContactId());//联络点的机构ID
        parameters.put("ParentGoodsId", hisType.getParentGoodsId());//父类别ID
        parameters.put("BId", hisType.getBId());
        // The page index and page size come straight from the param object. The caller decides
        // which page to ask for.
        parameters.put("PageBeginIndex", hisType.getPageBeginIndex());
        parameters.put("PageSize", hisType.getPageSize());

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_HISTORY_FOOD_DETAILS);
        VolleySingleton.getVolleySingleton(MyApplication.instance
                .getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        if (response == null) {
            mHandler.sendEmptyMessage(1);// 未获取到后台数据
            return;
        }
        try {
            String tmp = response.toString();
            entity = GsonUtil.getGsonInstance().fromJson(tmp, SelectFoodEntity.class);// 进行json解析
            // A null from Gson is treated the same as a parse exception: both post code 2.
            if (entity == null) {
                mHandler.sendEmptyMessage(2);// 解析后台数据失败
                return;
            }
            mHandler.sendEmptyMessage(0);// 从后台完成数据获取
        } catch (Exception e) {
            mHandler.sendEmptyMessage(2);// 解析后台数据失败
        }

    }

    @Override
    public void getSuccessTask() {
        // 成功从后台获取到数据后,回调给调用方进行UI更新
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        // The toast is shown before the listener gets null, so the user sees the network message
        // even if the listener does nothing.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface HistoryFoodDetailsBackListener {
        void getWebDataBack(SelectFoodEntity entity);
    }

}
