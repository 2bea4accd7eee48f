/*
 * Loads the detail of one purchase bill. startBillDetailsTask stores the listener, copies five
 * values from the header params into the inherited parameters and queues a JSON request for the
 * bill-detail URL on the shared Volley queue. getWebData parses the reply into a
 * BusinessBillDetail held in entity and posts message 0, 1 or 2 on mHandler. The listener then
 * gets entity from getSuccessTask, or null from getNoNetTask or getFailTask.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BillDetailsHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessBillDetail;

import org.json.JSONObject;

public class BillDetailsTask extends BaseTask {

    private BillDetailsTaskBackListener mCallBack;

    /**
     * Set in getWebData and read by getSuccessTask, so the parsed bill passes from one to the
     * other through this field.
     */
    private BusinessBillDetail entity;

    /**
     * 启动采购订单单据详情任务
     * @param callBack
     * @param params
     */
    public void startBillDetailsTask(BillDetailsTaskBackListener callBack, BillDetailsHeaderParams params) {
        // Must be set before the request is queued, because every result path calls the listener;
        // a null callBack would make those calls throw.
        mCallBack = callBack;
        parameters.put("ChainOrgId", params.getChainOrgId());
        parameters.put("BId", params.getBID());
        parameters.put("BillType", params.getBillType());
        parameters.put("ContactId", params.getContactId());
        parameters.put("ParentGoodsId", params.getParentGoodsId());
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_PURCHASED_BILL_DETAIL);
        // Volley runs the request asynchronously, so this method returns before any reply arrives.
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        // A null response is posted as code 1 and skips parsing, which keeps it apart from the
        // code 2 used for bad data.
        if (response == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }

        try {
            String str = response.toString();
            entity = GsonUtil.getGsonInstance().fromJson(str, BusinessBillDetail.class);

            if (entity == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Gson throws on malformed JSON or on a field of the wrong type; the error is caught
            // here and reported as code 2, the same code as a null parse result.
            mHandler.sendEmptyMessage(2);
        }

    }

    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface BillDetailsTaskBackListener {
        void getWebDataBack(BusinessBillDetail entity);
    }
}
