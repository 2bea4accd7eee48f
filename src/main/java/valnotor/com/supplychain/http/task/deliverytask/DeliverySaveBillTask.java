/*
 * Saves a delivery bill. The start method copies the bill header fields into the inherited
 * parameters map, adds the goods list as Gson-produced JSON text and queues a JSON request for the
 * save URL through VolleySingleton. getWebData binds the reply to the purchase package's
 * BusinessSave type. It then signals mHandler with 0 on success, 1 for a null reply, and 2 for a
 * parse failure or a null result. The callbacks pass that save result, or null, to the listener
 * set by the start method.
 */
package valnotor.com.supplychain.http.task.deliverytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliverySaveHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessSave;

import org.json.JSONObject;

/**
 * 保存配送单据
 */
public class DeliverySaveBillTask extends BaseTask {

    private DeliverySaveBillTaskBackListener mCallBack;

    /**
     * Reuses BusinessSave from the purchase task package as the save result type.
     */
    private BusinessSave entity;

    public void startDeliverySaveBillTask(DeliverySaveBillTaskBackListener mCallBack, DeliverySaveHeaderParams headerParams) {
        this.mCallBack = mCallBack;
        parameters.put("ChainOrgId", headerParams.getChainOrgId());
        parameters.put("DispatchingInBid", headerParams.getDispatchingInBId());
        parameters.put("OcurrDate", headerParams.getOcurrDate());
        parameters.put("AcceptorOrg", headerParams.getAcceptorOrg());
        parameters.put("AcceptorOrgDep", headerParams.getAcceptorOrgDep());
        parameters.put("SupplierOrg", headerParams.getSupplierOrg());
        parameters.put("OperatorId", headerParams.getOperatorId());
        parameters.put("StoreId", headerParams.getStoreId());
        parameters.put("Summary", headerParams.getSummary());
        parameters.put("LinkId", headerParams.getLinkId());
        parameters.put("LinkBillType", headerParams.getLinkBillType());
        // The goods list goes in as a single JSON string built by Gson, not as the list object
        // itself.
        parameters.put("GoodsList", GsonUtil.getGsonInstance().toJson(headerParams.getGoodsList()));
        JsonObjectRequest stringRequest = this.getJsonObjectRequest(Config.URL.POST_DELIVERY_SAVE);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        // Returns before entity is assigned, so the field keeps whatever an earlier run stored.
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        try{
            String json = jsonObject.toString();
            entity = GsonUtil.getGsonInstance().fromJson(json,BusinessSave.class);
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
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }


    /**
     * 保存单据的回调接口
     */
    public interface DeliverySaveBillTaskBackListener{
        public abstract void getWebDataBack(BusinessSave entity);
    }
}
