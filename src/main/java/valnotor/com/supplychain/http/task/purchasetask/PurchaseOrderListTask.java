/*
 * Queries the list of purchase orders. startPurchseOrderListTask fills the inherited parameters
 * with organisation and contact ids, bill type, a time window and paging, then queues a request
 * for the purchase-order URL. getWebData parses the reply into a BusiessPurchseOrder held in
 * entity and posts message 0, 1 or 2 on mHandler. The result overrides forward entity or null to
 * the listener stored at start.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusiessPurchseOrder;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseOrderListHeaderParams;

import org.json.JSONObject;

public class PurchaseOrderListTask extends BaseTask {

    private PuchaseOrderListBackListener mCallBack;

    /**
     * Stays null until a reply parses; getSuccessTask reads it after message 0.
     */
    private BusiessPurchseOrder entity = null;

    public interface PuchaseOrderListBackListener{
        void getWebDataBack(BusiessPurchseOrder entity);
    }

    public void startPurchseOrderListTask(PuchaseOrderListBackListener puchaseOrderListBackListener, PurchaseOrderListHeaderParams param){
        // Stored first because every result override calls it; passing null here would make those
        // calls throw.
        mCallBack = puchaseOrderListBackListener;
        parameters.put("ChainOrgId" , param.getChainOrgId());
        parameters.put("OrgId" , param.getOrgId());
        parameters.put("ContactId" , param.getContactId());
        parameters.put("BillType" , param.getBillType());
        parameters.put("BeginTime" , param.getBeginTime());
        parameters.put("EndTime" , param.getEndTime());
        parameters.put("PageSize" , param.getPageSize());
        // Paging values are sent unchanged; this task does not track or advance the page.
        parameters.put("PageBeginIndex" , param.getPageBeginIndex());

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_PURCHASE_ORDER);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        if(response == null){
            mHandler.sendEmptyMessage(1);
            return;
        }

        try {
            String str = response.toString();
            // Gson maps the re-serialised reply onto BusiessPurchseOrder; a syntax or type error
            // throws and ends in code 2.
            entity = GsonUtil.getGsonInstance().fromJson(str , BusiessPurchseOrder.class);

            // Only a non-null entity is allowed through to code 0.
            if(entity == null){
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
        //显示无网连接
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {

        // No toast is shown on this path; the listener alone learns of the failure, through a null
        // argument.
        mCallBack.getWebDataBack(null);
    }
}
