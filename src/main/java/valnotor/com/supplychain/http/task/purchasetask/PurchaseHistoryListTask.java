/*
 * Queries the purchase history list. startPurchaseHistoryTask copies eight values into the
 * inherited parameters: organisation and contact ids, bill type, a begin and end time, and paging.
 * It then queues a request for the history-list URL on the shared Volley queue. getWebData parses
 * the reply into a BusinessPurchaseHistory held in entity and posts message 0, 1 or 2 on mHandler.
 * The three result overrides pass entity or null to the listener.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessPurchaseHistory;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseHistoryListHeaderParams;

import org.json.JSONObject;

public class PurchaseHistoryListTask extends BaseTask {

    private PurchaseHistoryListBackListener mCallBack;

    private BusinessPurchaseHistory entity;

    //启动采购历史记录列表
    public void startPurchaseHistoryTask(PurchaseHistoryListBackListener callBack, PurchaseHistoryListHeaderParams params){

        // The listener stored here is used later by all three result methods, so it must not be
        // null.
        mCallBack = callBack;

        parameters.put("ChainOrgId", params.getChainOrgId());
        parameters.put("OrgId", params.getOrgId());
        parameters.put("ContactId", params.getContactId());
        parameters.put("BillType", params.getBillType());
        // The time window is sent as given; no check stops a begin time that is later than the end
        // time.
        parameters.put("BeginTime", params.getBeginTime());
        parameters.put("EndTime", params.getEndTime());
        parameters.put("PageSize", params.getPageSize());
        parameters.put("PageBeginIndex", params.getPageBeginIndex());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_PURCHASE_HISTORY);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject response) {
        if (response == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        try {
            String str = response.toString();
            // Gson binds the reply text to BusinessPurchaseHistory; malformed JSON throws and ends
            // in code 2.
            entity = GsonUtil.getGsonInstance().fromJson(str, BusinessPurchaseHistory.class);
            if (entity == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            // Posted only after entity holds a parsed object, which is what getSuccessTask hands
            // on.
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
        MyToast.show("请检查您的网络连接");
        // The listener receives null after the toast, so callers must handle a null history.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    /**
     * getWebDataBack gets the parsed history on success and null on every other path.
     */
    public interface PurchaseHistoryListBackListener{
        void getWebDataBack(BusinessPurchaseHistory entity);
    }
}
