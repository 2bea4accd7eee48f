/*
 * Saves a cross-dock purchase through a network call and reports the reply to a listener. The
 * start method copies a SaveDockPurchaseHeadParams into the inherited parameters and queues a JSON
 * request on the shared Volley queue. getWebData parses the reply into a stored
 * BusinessSaveDockPurchase and posts a status code to the inherited handler. The success,
 * no-network and failure hooks then pass that entity, or null, to the listener.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessSaveDockPurchase;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.SaveDockPurchaseHeadParams;

import org.json.JSONObject;

public class SaveDockPurchaseTask extends BaseTask{

    private SaveDockPurchaseTaskBackListener mCallBack;
    private BusinessSaveDockPurchase entity;

    public void startSaveDockPurchaseTask(SaveDockPurchaseTaskBackListener mCallBack,SaveDockPurchaseHeadParams headParams){
        // Stored before the request is queued, since every hook below dereferences it; a null
        // listener would fail there rather than here.
        this.mCallBack=mCallBack;
        parameters.put("ChainOrgId",headParams.getChainOrgId());
        parameters.put("DepDirectBuyBId",headParams.getDepDirectBuyBId());
        parameters.put("OcurrDate",headParams.getOcurrDate());
        parameters.put("AcceptorOrg",headParams.getAcceptorOrg());
        parameters.put("AcceptorOrgDep",headParams.getAcceptorOrgDep());
        parameters.put("SupplierOrg",headParams.getSupplierOrg());
        parameters.put("OperatorId",headParams.getOperatorId());
        parameters.put("StoreId",headParams.getStoreId());
        parameters.put("Summary",headParams.getSummary());
        parameters.put("LinkId",headParams.getLinkId());
        parameters.put("LinkBillType",headParams.getLinkBillType());
        // The goods list goes out as one Gson-made JSON string, built at this moment, so edits to
        // the list after this call don't reach the request.
        parameters.put("GoodsList", GsonUtil.getGsonInstance().toJson(headParams.getGoodsList()));
        JsonObjectRequest jsonObjectRequest=getJsonObjectRequest(Config.URL.POST_DOCK_PURCHASE_SAVE);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        // Code 1 is posted when there is no response object, 2 when parsing throws or yields null,
        // and 0 only once the entity is stored for getSuccessTask.
        if(jsonObject==null){
            mHandler.sendEmptyMessage(1);
            return;
        }else{
            try {
                String jsonStr=jsonObject.toString();
                entity= GsonUtil.getGsonInstance().fromJson(jsonStr,BusinessSaveDockPurchase.class);
                if(entity==null){
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(0);
            } catch(Exception e){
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
        // The listener gets null here just as in getFailTask, so it can't tell these two cases
        // apart from its argument alone.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface SaveDockPurchaseTaskBackListener{
        void getWebDataBack(BusinessSaveDockPurchase entity);
    }
}
