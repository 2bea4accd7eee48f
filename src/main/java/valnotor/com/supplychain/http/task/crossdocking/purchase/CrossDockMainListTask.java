/*
 * Fetches the cross-dock purchase main list over HTTP and hands the parsed reply to one listener.
 * startCrossDockMainListTask stores the listener, fills the inherited parameters map from the head
 * params, and queues a JSON request through VolleySingleton. getWebData turns a reply into a
 * BusinessDockMainList and signals the inherited handler with a code. The success, no-net and fail
 * methods each pass either that entity or null to the listener.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessDockMainList;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.CrossDockMainListHeadParams;

import org.json.JSONObject;

public class CrossDockMainListTask extends BaseTask {

    private BusinessDockMainList entity;
    private CrossDockMainListTaskBackListener mCallBack;

    public void startCrossDockMainListTask(CrossDockMainListTaskBackListener backListener, CrossDockMainListHeadParams headParams) {
        // The listener must be set before the request is queued, because every result method
        // dereferences mCallBack.
        mCallBack = backListener;

        // Each key is a fixed string filled from the head-params getter of the same name. Nine
        // keys are put here, Status among them.
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("BeginTime", headParams.getBeginTime());
        parameters.put("EndTime", headParams.getEndTime());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());
        parameters.put("Status", headParams.getStatus());

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest
                (Config.URL.POST_DOCK_PURCHASE_LIST);

        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext())
                .addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public void getWebData(JSONObject jsonObject) {
        // The handler gets code 1 when no JSON arrived, and code 2 when the JSON cannot be parsed
        // or parses to null. It gets code 0 only after entity holds a parsed result.
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();

                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessDockMainList.class);
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                // An exception from toString or from Gson, such as a type mismatch between the
                // reply and BusinessDockMainList, is treated like a null result and sends code 2.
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
        MyToast.show("请检查网络连接");
        // Both failure paths give the listener null, so a caller cannot tell a network problem
        // from a bad reply except by the toast shown here.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface CrossDockMainListTaskBackListener {
        void getWebDataBack(BusinessDockMainList object);
    }
}
