/*
 * Queries the list of purchase bills. startPurchaseListTask copies nine values into the inherited
 * parameters, including Status, the time window and paging. It then queues a request for the
 * purchase-list URL. getWebData parses the reply into a BusinessPurchase stored in entity and
 * posts message 0, 1 or 2 on mHandler. getSuccessTask gives the listener that entity, and the
 * no-network and failure overrides give it null. Start must therefore run before any result
 * arrives.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessPurchase;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseListHeaderParam;

import org.json.JSONObject;

public class PurchaseListTask extends BaseTask {

    private PurchaseListBackListener mCallBack;

    /**
     * Holds the last successful parse so getSuccessTask can deliver it after the handler message.
     */
    private BusinessPurchase entity = null;

    //返回查询采购单列表的数据（业务实体类）
    public interface PurchaseListBackListener{
        /**
         * Receives a BusinessPurchase on success and null on every other path, so implementations
         * must check for null.
         */
        void getWebDataBack(BusinessPurchase entity);
    }

    public void startPurchaseListTask(PurchaseListBackListener callBack, PurchaseListHeaderParam purchaseListParam){
        mCallBack = callBack;
        parameters.put("ChainOrgId" , purchaseListParam.getChainOrgId());
        parameters.put("OrgId" , purchaseListParam.getOrgId());
        parameters.put("ContactId" , purchaseListParam.getContactId());
        parameters.put("BillType" , purchaseListParam.getBillType());
        parameters.put("BeginTime" , purchaseListParam.getBeginTime());
        parameters.put("EndTime" , purchaseListParam.getEndTime());
        // Status is passed through from the param object unchanged, like every other key here.
        parameters.put("Status" , purchaseListParam.getStatus());
        parameters.put("PageSize" , purchaseListParam.getPageSize());
        parameters.put("PageBeginIndex" , purchaseListParam.getPageBeginIndex());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_PURCHASE_LIST);
        // The request is handed to Volley and runs asynchronously; results come back through
        // getWebData.
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject response) {
        // Code 1 marks a reply that never arrived as an object, kept apart from the code 2 used
        // for unreadable data.
        if(response == null){
            mHandler.sendEmptyMessage(1);
            return;
        }

        try {
            String str = response.toString();
            // A JSON type mismatch makes Gson throw, and the catch turns that into code 2.
            entity = GsonUtil.getGsonInstance().fromJson(str , BusinessPurchase.class);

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

        // The listener receives null for a failed parse as well as for no network.
        mCallBack.getWebDataBack(null);
    }
}
