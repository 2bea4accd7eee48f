/*
 * Submits a purchase bill to be saved. startSavePurchaseBillTask copies the bill's header values
 * and its goods list into the inherited parameters, then queues a request for the save URL.
 * getWebData parses the reply into a BusinessSave held in entity and posts message 0, 1 or 2 on
 * mHandler. The listener then receives that BusinessSave from getSuccessTask, or null from the
 * no-network and failure overrides.
 */
package valnotor.com.supplychain.http.task.purchasetask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessSave;
import valnotor.com.supplychain.http.task.purchasetask.entity.SavePurchaseBillHeaderParams;

import org.json.JSONObject;

public class SavePurchaseBillTask extends BaseTask {

    private SavePurchaseBillTaskBackListener mCallBack;

    private BusinessSave entity;

    /**
     * 启动保存采购单任务
     * @param callBack
     * @param params
     */
    public void startSavePurchaseBillTask(SavePurchaseBillTaskBackListener callBack, SavePurchaseBillHeaderParams params){
        // Stored before the request is queued, since each result override calls it.
        mCallBack = callBack;
        parameters.put("ChainOrgId", params.getChainOrgId());
        // BuyBId and the link fields below are copied from the params as returned, with no check
        // for empty or null values.
        parameters.put("BuyBId",params.getBuyBId());
        parameters.put("OcurrDate", params.getOcurrDate());
        parameters.put("AcceptorOrg",params.getAcceptorOrg());
        parameters.put("AcceptorOrgDep",params.getAcceptorOrgDep());
        parameters.put("SupplierOrg",params.getSupplierOrg());
        parameters.put("OperatorId", params.getOperatorId());
        parameters.put("StoreId", params.getStoreId());
        parameters.put("Summary", params.getSummary());
        parameters.put("LinkId", params.getLinkId());
        parameters.put("LinkBillType", params.getLinkBillType());
        // Gson turns the goods list into one JSON text, so GoodsList is sent as a single string
        // value; an empty list becomes "[]" and a null list becomes "null".
        parameters.put("GoodsList", GsonUtil.getGsonInstance().toJson(params.getGoodsList()));
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_PURCHASE_SAVE);
        // The request runs asynchronously, so the result of the save is only known once a result
        // override calls the listener.
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void getWebData(JSONObject response) {

        if (response == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }

        try {
            String str = response.toString();
            // The server's reply to the save is bound to BusinessSave; malformed JSON throws and
            // is reported as code 2.
            entity = GsonUtil.getGsonInstance().fromJson(str, BusinessSave.class);

            if (entity == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(2);
        }


    }

    @Override
    public void getSuccessTask() {
        // Passes on the BusinessSave stored by getWebData before message 0 was posted.
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        // Callers receive null here and after a failed parse alike, so a null argument cannot show
        // whether the bill was saved.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface  SavePurchaseBillTaskBackListener{
        /**
         * Receives the parsed save reply on success and null otherwise.
         */
        void getWebDataBack(BusinessSave save);
    }
}
