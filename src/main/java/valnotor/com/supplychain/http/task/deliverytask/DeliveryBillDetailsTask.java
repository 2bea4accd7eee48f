/*
 * Requests the detail of one delivery bill. The start method copies five header fields into the
 * inherited parameters map, builds a JSON request for the detail URL and queues it through
 * VolleySingleton. getWebData parses the reply into a BusinessDeliveryBillDetail and signals
 * mHandler with 0, 1 or 2. The task callbacks then give the listener the entity on success, or
 * null otherwise.
 */
package valnotor.com.supplychain.http.task.deliverytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryBillDetail;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryBillDetailsHeaderParams;

import org.json.JSONObject;

/**
 * 配送调拨单据列表详情
 */
public class DeliveryBillDetailsTask extends BaseTask{

    /**
     * Set only by the start method, and every callback uses it without a null check, so the start
     * method must run first.
     */
    private DeliveryBillDetailsTaskBackListener mCallBack;

    /**
     * Written by getWebData and read by getSuccessTask.
     */
    private BusinessDeliveryBillDetail entity;

    public void startDeliveryBillDetailsTask(DeliveryBillDetailsTaskBackListener mCallBack, DeliveryBillDetailsHeaderParams headerParams) {
        this.mCallBack = mCallBack;
        parameters.put("ChainOrgId", headerParams.getChainOrgId());
        parameters.put("Bid", headerParams.getBid());
        parameters.put("BillType", headerParams.getBillType());
        parameters.put("ContactId", headerParams.getContactId());
        // Sent under the key ParentGoodsId, though its value is read through getPraentGoodsId.
        parameters.put("ParentGoodsId", headerParams.getPraentGoodsId());
        JsonObjectRequest stringRequest = this.getJsonObjectRequest(Config.URL.POST_DELIVERY_BILL_DETAIL);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        // A null response sends code 1 and skips parsing.
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        try{
            String json = jsonObject.toString();
            // Turns the org.json object back into text so Gson can bind it; a parse exception
            // falls to the catch and sends code 2.
            entity = GsonUtil.getGsonInstance().fromJson(json,BusinessDeliveryBillDetail.class);
            if (entity == null){
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(0);
        }catch (Exception e){
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }


    /**
     * 单据详情请求数据的回调接口
     */
    public interface DeliveryBillDetailsTaskBackListener{
        public abstract void getWebDataBack(BusinessDeliveryBillDetail entity);
    }
}
