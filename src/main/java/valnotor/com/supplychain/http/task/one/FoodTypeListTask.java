/*
 * Fetches the product category list for one chain organization and contact point, and parses the
 * reply into a FoodTypeEntity. Only these two IDs are sent, with no paging. The start method saves
 * the listener and queues the request. getWebData reports the outcome as handler code 0, 1 or 2,
 * and the three hooks pass the listener the entity on success or null otherwise.
 */
package valnotor.com.supplychain.http.task.one;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeEntity;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeListParam;

import org.json.JSONObject;

/**
 * 供应链商品类别列表
 */
public class FoodTypeListTask extends BaseTask {
    /**
     * Must be set by startFoodTypeListTask before any hook runs, because the hooks call it without
     * a null check.
     */
    private FoodTypeListBackListener mCallBack;//回调接口

    /**
     * Keeps the previous result when a later parse throws, because the assignment is skipped.
     */
    private FoodTypeEntity entity = null;

    public void startFoodTypeListTask(FoodTypeListBackListener callBack,
                                       FoodTypeListParam type) {
        mCallBack = callBack;
        parameters.put("ChainOrgId", type.getChainOrgId());//连锁机构ID
        parameters.put("ContactId", type.getContactId());//联络点的机构ID

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_FOOD_TYPE_LIST);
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
            entity = GsonUtil.getGsonInstance().fromJson(tmp, FoodTypeEntity.class);// 进行json解析
            // Gson can return null instead of throwing. This check sends that case to the same
            // failure code as an exception.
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
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        // Sends null without a toast, unlike the no-network hook.
        mCallBack.getWebDataBack(null);
    }

    public interface FoodTypeListBackListener {
        void getWebDataBack(FoodTypeEntity entity);
    }

}
