/*
 * Fetches one page of outbound storage bills at the out-dock for an organisation, contact, bill
 * type and time range, and reports the parsed BusinessDockOutStorage, or null, to a listener.
 * startDockOutStorageTask stores the listener, puts eight values into the inherited parameters and
 * queues a Volley request. getWebData sets entity and sends handler code 0 for a parsed reply, 1
 * for a null reply and 2 for a failed or empty parse. The callbacks then call the listener.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDockOutStorage;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DockOutStorageHeadParams;

import org.json.JSONObject;

/**
 * 出库码头 - 出库单列表
 */

public class DockOutStorageTask extends BaseTask {
    private DockOutStorageTaskBackListener mCallBack;
    /**
     * Set only when parsing succeeds. After a thrown parse error it keeps whatever an earlier
     * reply left, starting from null.
     */
    private BusinessDockOutStorage entity;

    public void startDockOutStorageTask(DockOutStorageTaskBackListener back, DockOutStorageHeadParams headParams) {
        mCallBack = back;
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("BeginTIme", headParams.getBeiginTime());
        parameters.put("EndTime", headParams.getEndTime());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_OUT_STORAGE_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();
                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessDockOutStorage.class);
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Relies on getWebData having set entity; on a fresh task this would pass null.
     */
    @Override
    public void getSuccessTask() {
        mCallBack.getWebBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebBack(null);
    }

    /**
     * Receives the entity or null, since both non-success callbacks send null.
     */
    public interface DockOutStorageTaskBackListener {
        void getWebBack(BusinessDockOutStorage entity);
    }
}
