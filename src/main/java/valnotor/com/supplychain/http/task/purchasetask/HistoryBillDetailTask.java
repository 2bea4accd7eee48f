/*
 * Fetches one page of a bill's purchase history goods. startHistoryBillDetailTask copies ten
 * values, including PageBeginIndex and PageSize, into the inherited parameters and queues a
 * request for the history-detail URL. getWebData maps the reply onto a BusinessHistoryBillDetail
 * kept in entity and posts message 0, 1 or 2 on mHandler. getSuccessTask hands that entity to the
 * listener, while the no-network and failure paths hand it null, so start must run before any
 * result arrives.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessHistoryBillDetail;
import valnotor.com.supplychain.http.task.purchasetask.entity.HistoryBillDetailHeaderParams;

import org.json.JSONObject;

public class HistoryBillDetailTask extends BaseTask {

    private HistoryBillDetalTaskBackListener mCallBack;

    private BusinessHistoryBillDetail entity;

    /**
     * 启动历史采购商品信息任务
     * @param callBack
     * @param params
     */
    public void startHistoryBillDetailTask(HistoryBillDetalTaskBackListener callBack,HistoryBillDetailHeaderParams params){
        // Kept in a field because the reply comes back later, in a different call than the one
        // that started the request.
        mCallBack = callBack;
        parameters.put("ChainOrgId",params.getChainOrgId());
        parameters.put("ContactId",params.getContactId());
        parameters.put("ParentGoodsId" , params.getParentGoodsId());
        parameters.put("SupplierId",params.getSupplierId());
        parameters.put("OrgId",params.getOrgId());
        parameters.put("BId",params.getBId());
        parameters.put("BillFlag",params.getBillFlag());
        parameters.put("SeletedGoods",params.getSeletedGoods());
        // Both paging values are sent exactly as the params object returns them; nothing here
        // computes, bounds or checks them.
        parameters.put("PageBeginIndex" , params.getPageBeginIndex());
        parameters.put("PageSize",params.getPageSize());
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_PURCHASE_HISTORY_DETAIL);
        // The shared queue is reached through the application context, and the request is sent
        // asynchronously after this returns.
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        if (response == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }

        try {
            String str = response.toString();
            // The whole reply is turned back into text so Gson can bind it to
            // BusinessHistoryBillDetail in one step; a type mismatch throws into the catch below.
            entity = GsonUtil.getGsonInstance().fromJson(str, BusinessHistoryBillDetail.class);

            if (entity == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(2);
        }

    }

    @Override
    public void getSuccessTask() {
        // Uses the entity stored by getWebData before message 0 was posted.
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        // The listener gets null here, just as it does on the no-network path, so the argument
        // alone does not tell the two cases apart.
        mCallBack.getWebDataBack(null);
    }

    public interface HistoryBillDetalTaskBackListener{
        void getWebDataBack(BusinessHistoryBillDetail entity);
    }
}
