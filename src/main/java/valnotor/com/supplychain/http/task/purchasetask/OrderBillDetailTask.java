/*
 * Loads the goods for one purchase order bill. startOrderBillDetailTask fills the inherited
 * parameters with nine values from the header params and queues a request for the order-detail
 * URL. getWebData turns the reply into a BusinessOrderBillDetail stored in entity and posts
 * message 0 on success, 1 for a null response or 2 for a failed parse. The overridden result
 * methods then give the listener entity or null.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessOrderBillDetail;
import valnotor.com.supplychain.http.task.purchasetask.entity.OrderBillDetailHeaderParams;

import org.json.JSONObject;

public class OrderBillDetailTask extends BaseTask {

    private OrderBillDetailTaskBackListener mCallBack;

    private BusinessOrderBillDetail entity;

    /**
     * 启动采购商品信息任务
     * @param callBack
     * @param params
     */
    public void startOrderBillDetailTask(OrderBillDetailTaskBackListener callBack, OrderBillDetailHeaderParams params){
        // Every result path calls this listener, so it has to be set before the request goes out;
        // a null value would make those calls throw.
        mCallBack = callBack;
        parameters.put("ChainOrgId",params.getChainOrgId());
        parameters.put("ContactId",params.getContactId());
        parameters.put("ParentGoodsId" , params.getParentGoodsId());
        parameters.put("SupplierId",params.getSupplierId());
        parameters.put("OrgId",params.getOrgId());
        parameters.put("BId",params.getBId());
        parameters.put("BillFlag",params.getBillFlag());
        parameters.put("SeletedGoods",params.getSeletedGoods());
        // PageBeginIndex is the only paging value sent in this request; no page size is added.
        parameters.put("PageBeginIndex" , params.getPageBeginIndex());
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_PURCHASE_ORDER_DETAIL);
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
            // Gson maps field names onto BusinessOrderBillDetail; an exception from a malformed
            // reply is handled by the catch below.
            entity = GsonUtil.getGsonInstance().fromJson(str, BusinessOrderBillDetail.class);

            // Only a non-null entity reaches code 0, so getSuccessTask passes the listener a
            // parsed object.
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
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // The toast text asks the user to check the network connection; it is shown before the
        // listener receives null.
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        // A failed parse gives the listener the same null as a missing network.
        mCallBack.getWebDataBack(null);
    }

    public interface OrderBillDetailTaskBackListener{
        void getWebDataBack(BusinessOrderBillDetail entity);
    }
}
