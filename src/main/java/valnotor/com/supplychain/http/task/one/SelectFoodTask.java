/*
 * Searches the goods reference list for a store and supplier, by parent category, keyword,
 * selected-goods and bill-flag filters, one page at a time. The reply is parsed into
 * SelectFoodEntity. startSelectFoodTask keeps the listener, fills eleven parameters and queues the
 * request. getWebData logs the reply, parses it and posts handler code 0, 1 or 2. The success hook
 * passes the parsed entity to the listener, and the no-network and fail hooks pass null.
 */
package valnotor.com.supplychain.http.task.one;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.one.entity.SelectFoodEntity;
import valnotor.com.supplychain.http.task.one.entity.SelectFoodParam;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 供应链查询商品参照
 */
public class SelectFoodTask extends BaseTask {
    /**
     * The hooks call this directly, so startSelectFoodTask must run before any reply is handled.
     */
    private SelectFoodBackListener mCallBack;//回调接口

    /**
     * Keeps the result of the last successful parse. A thrown parse error does not overwrite it.
     */
    private SelectFoodEntity entity = null;

    public void startSelectFoodTask(SelectFoodBackListener callBack,
                                    SelectFoodParam foodParam) {
        mCallBack = callBack;
        parameters.put("ChainOrgId", foodParam.getChainOrgId());//连锁机构ID
        parameters.put("OrgId", foodParam.getOrgId());//门店的机构ID
        parameters.put("ContactId", foodParam.getContactId());//联络点的机构ID
        parameters.put("ParentGoodsId", foodParam.getParentGoodsId());//父级类别id
        parameters.put("SupplierId", foodParam.getSupplierId());//供应商ID
        parameters.put("PageSize", foodParam.getPageSize());//每页显示条数
        parameters.put("PageBeginIndex", foodParam.getPageBeginIndex());//当前页
        // BId, BillFlag, SeletedGoods and GoodsLike are passed through exactly as the param object
        // holds them.
        parameters.put("BId", foodParam.getBId());
        parameters.put("BillFlag", foodParam.getBillFlag());//供货计划标识
        parameters.put("SeletedGoods", foodParam.getSeletedGoods());//已选商品
        // GoodsLike carries the keyword search text.
        parameters.put("GoodsLike", foodParam.getGoodsLike());//商品关键字查询

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_SELECT_FOOD_LIST);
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
            // This logs through xUtils' LogUtil with a fixed prefix, not the app's LogUtils used
            // by the other list tasks.
            LogUtil.d("TAG --- mes" + tmp);
            entity = GsonUtil.getGsonInstance().fromJson(tmp, SelectFoodEntity.class);// 进行json解析
            // Gson may return null instead of throwing. That case gets the same failure code as an
            // exception.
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
        // The listener gets null here with no toast.
        mCallBack.getWebDataBack(null);
    }

    public interface SelectFoodBackListener {
        void getWebDataBack(SelectFoodEntity entity);
    }

}
