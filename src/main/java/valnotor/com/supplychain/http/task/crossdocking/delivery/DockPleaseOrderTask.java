/*
 * Fetches one page of request-for-goods orders at the out-dock for an organisation, contact, bill
 * type and time range, and reports the parsed BusinessDockPleaseOrder, or null, to a listener.
 * startDockPleaseOrderTask stores the listener, puts eight values into the inherited parameters
 * and queues a Volley request. getWebData turns the reply into handler code 0, 1 or 2. The
 * callbacks then report to the listener, which the start method must have set first.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDockPleaseOrder;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DockPleaseOrderHeadParams;

import org.json.JSONObject;

/**
 * 出库码头 - 请货单列表
 */

public class DockPleaseOrderTask extends BaseTask {
    private DockPleaseOrderTaskBackListener mCallBack;
    private BusinessDockPleaseOrder entity;

    /**
     * A null headParams throws NullPointerException at the first put, before the request is built.
     * The values themselves are copied without checks.
     */
    public void startDockPleaseOrderTask(DockPleaseOrderTaskBackListener back, DockPleaseOrderHeadParams headParams) {
        mCallBack = back;
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("BeginTIme", headParams.getBeiginTime());
        parameters.put("EndTime", headParams.getEndTime());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_PLEASE_ORDER_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();
                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessDockPleaseOrder.class);
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Catching Exception keeps a malformed reply from escaping getWebData; it is
                // reported as code 2, the same as a null entity.
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void getSuccessTask() {
        mCallBack.getWebBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // Shows a toast before passing null; otherwise the listener cannot tell this path apart
        // from getFailTask.
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebBack(null);
    }

    public interface DockPleaseOrderTaskBackListener {
        void getWebBack(BusinessDockPleaseOrder entity);
    }
}
