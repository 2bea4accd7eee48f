/*
 * Requests delivery out-of-storage data. The start method fills the inherited parameters map with
 * organisation, contact, bill type, time range and paging values and queues a JSON request for the
 * out-storage URL through VolleySingleton. getWebData binds the reply to a
 * BusinessDeliveryOutStorage. It then signals mHandler with 0 after a good parse, 1 when the reply
 * is null, and 2 when binding fails or yields null. The callbacks report the stored entity, or
 * null, to the listener given to the start method.
 */
package valnotor.com.supplychain.http.task.deliverytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryOutStorage;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryOutStorageHeaderParams;

import org.json.JSONObject;

/**
 * 配送出库
 */
public class DeliveryOutStorageTask extends BaseTask{

    private DeliveryOutStorageTaskBackListener mCallBack;

    /**
     * Holds the latest parsed result until getSuccessTask hands it on.
     */
    private BusinessDeliveryOutStorage entity;

    public void startDeliveryOutStorageTask(DeliveryOutStorageTaskBackListener mCallBack, DeliveryOutStorageHeaderParams headerParams) {
        this.mCallBack = mCallBack;
        parameters.put("ChainOrgId", headerParams.getChainOrgId());
        parameters.put("OrgId", headerParams.getOrgId());
        parameters.put("ContactId", headerParams.getContactId());
        parameters.put("BillType", headerParams.getBillType());
        parameters.put("BeginTime", headerParams.getBeginTime());
        parameters.put("EndTime", headerParams.getEndTime());
        parameters.put("PageSize", headerParams.getPageSize());
        // Unlike the list and history requests, this request sends the page start under the key
        // PageBeginSize.
        parameters.put("PageBeginSize", headerParams.getPageBeginSize());
        JsonObjectRequest stringRequest = this.getJsonObjectRequest(Config.URL.POST_DELIVERY_OUT_STORAGE);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        try{
            String json = jsonObject.toString();
            entity = GsonUtil.getGsonInstance().fromJson(json,BusinessDeliveryOutStorage.class);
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
        // After this toast the listener gets null, the same value a failed parse produces.
        MyToast.show("请检查网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }


    /**
     * 出库单请求数据的回调接口
     */
    public interface DeliveryOutStorageTaskBackListener{
        public abstract void getWebDataBack(BusinessDeliveryOutStorage entity);
    }
}
