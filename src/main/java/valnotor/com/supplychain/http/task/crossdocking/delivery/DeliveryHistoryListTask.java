/*
 * Requests one page of cross-docking delivery history for an organisation, contact, bill type and
 * time range, and reports the parsed BusinessDeliveryHistoryList to a listener.
 * startDeliveryHistoryListTask records the listener, fills eight parameters and queues a Volley
 * request through VolleySingleton with the application context. getWebData converts the reply into
 * handler code 0, 1 or 2 and keeps the entity on success, and the callbacks then report it or
 * null. The listener field is read without a null check, so the start method must be called first.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDeliveryHistoryList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DeliveryHistoryListHeadParams;

import org.json.JSONObject;

/**
 * 交叉配送管理 - 配送历史
 */

public class DeliveryHistoryListTask extends BaseTask {
    private DeliveryHistoryListTaskBackListener mCallBack;
    private BusinessDeliveryHistoryList entity;

    /**
     * A null headParams throws NullPointerException at the first put, before any request exists.
     */
    public void startDeliveryHistoryListTask(DeliveryHistoryListTaskBackListener back, DeliveryHistoryListHeadParams headParams) {
        mCallBack = back;
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("BeginTime", headParams.getBeiginTime());
        parameters.put("EndTime", headParams.getEndTime());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_DELIVERT_HISTORY_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();
                // The reply's full JSON text is parsed again into the entity class. If the shape
                // does not match, it throws and the catch below sends code 2.
                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessDeliveryHistoryList.class);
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
    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // Shows a toast, then passes null; getFailTask reports the same null silently.
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface DeliveryHistoryListTaskBackListener {
        void getWebDataBack(BusinessDeliveryHistoryList entity);
    }
}
