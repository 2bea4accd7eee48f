/*
 * Fetches the cross-dock purchase order list over HTTP and hands the parsed reply to a listener.
 * startPurchaseOrderListTask saves the listener, fills the inherited parameters map from
 * DockPurchaseOrderListHeadParams, and queues a JSON request through VolleySingleton. getWebData
 * parses the reply into a BusinessPurchaseOrderList and posts a code to the inherited handler. The
 * result methods then pass the list or null on to the listener.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessPurchaseOrderList;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.DockPurchaseOrderListHeadParams;

import org.json.JSONObject;

public class PurchaseOrderListTask extends BaseTask {

    private BusinessPurchaseOrderList entity;
    private PurchaseOrderListTaskBackListener mCallBack;

    public void startPurchaseOrderListTask(PurchaseOrderListTaskBackListener backListener, DockPurchaseOrderListHeadParams headParams) {
        // Saving the listener first matters because every result method dereferences mCallBack.
        mCallBack = backListener;

        // Eight keys are sent, each from the head-params getter of the same name. The dates and
        // paging values are passed as the head params hold them.
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("BeginTime", headParams.getBeginTime());
        parameters.put("EndTime", headParams.getEndTime());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest
                (Config.URL.POST_DOCK_PURCHASE_ORDER_LIST);

        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext())
                .addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public void getWebData(JSONObject jsonObject) {
        // Code 1 means no JSON arrived. Code 2 means parsing threw or returned null. Code 0
        // follows a successful parse, with the result kept in entity.
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();

                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessPurchaseOrderList.class);
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                // Any exception thrown while converting or parsing the reply is reported as code
                // 2, the same as a null result.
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
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        // A failed reply reaches the listener as null, with no toast, while the no-network path
        // shows a toast first.
        mCallBack.getWebDataBack(null);
    }

    public interface PurchaseOrderListTaskBackListener {
        void getWebDataBack(BusinessPurchaseOrderList object);
    }
}
