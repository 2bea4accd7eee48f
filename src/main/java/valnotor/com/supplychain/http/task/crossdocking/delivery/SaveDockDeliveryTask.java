/*
 * Saves a cross-docking delivery bill by POSTing its header fields and goods lines, then passes
 * the parsed BusinessSaveDockDelivery reply, or null, to a listener. startSaveDockDeliveryTask
 * fills the inherited parameters map and queues a Volley request. Later, getWebData parses the
 * JSON reply and posts a status code to the inherited handler, after which one of the three hooks
 * calls the listener. The listener and the parsed reply live in fields, so a second start on one
 * instance replaces the first listener.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import android.os.Message;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessSaveDockDelivery;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.SaveDockDeliveryHeadParams;

import org.json.JSONObject;

public class SaveDockDeliveryTask extends BaseTask{
    private SaveDockDeliveryTaskBackListener mCallBack;

    private BusinessSaveDockDelivery entity;
    public void startSaveDockDeliveryTask(SaveDockDeliveryTaskBackListener callback,SaveDockDeliveryHeadParams saveDockDeliveryHeadParams){
        mCallBack = callback;
        parameters.put("ChainOrgId",saveDockDeliveryHeadParams.getChainOrgId());
        parameters.put("DepDirectDispatchBId",saveDockDeliveryHeadParams.getDepDirectDispatchBId());
        parameters.put("OcurrDate",saveDockDeliveryHeadParams.getOcurrDate());
        parameters.put("AcceptorOrg",saveDockDeliveryHeadParams.getAcceptorOrg());
        parameters.put("AcceptorOrgDep",saveDockDeliveryHeadParams.getAcceptorOrgDep());
        parameters.put("SupplierOrg",saveDockDeliveryHeadParams.getSupplierOrg());
        parameters.put("OperatorId",saveDockDeliveryHeadParams.getOperatorId());
        parameters.put("StoreId",saveDockDeliveryHeadParams.getStoreId());
        parameters.put("Summary",saveDockDeliveryHeadParams.getSummary());
        parameters.put("LinkId",saveDockDeliveryHeadParams.getLinkId());
        parameters.put("LinkBillType",saveDockDeliveryHeadParams.getLinkBillType());
        // Gson turns the goods list into JSON text, so the goods go as one string value, while the
        // other fields are copied as they are.
        parameters.put("GoodsList", GsonUtil.getGsonInstance().toJson(saveDockDeliveryHeadParams.getGoodsList()));
        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_DELIVERY_SAVE);
        // This only queues the request, and the listener is called later, after the reply comes
        // back.
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }


    public interface SaveDockDeliveryTaskBackListener{
        void getWebDataBack(BusinessSaveDockDelivery entity);
    }
    @Override
    public void getWebData(JSONObject s) {
        if (s == null) {
            Message msg3 = new Message();
            msg3.what = 1;
            mHandler.sendMessage(msg3);
        } else {
            try {
                String result = s.toString();
                entity = GsonUtil.getGsonInstance().fromJson(result, BusinessSaveDockDelivery.class);
                if (entity == null) {
                    Message msg2 = new Message();
                    msg2.what = 2;
                    mHandler.sendMessage(msg2);
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg2 = new Message();
                msg2.what = 2;
                mHandler.sendMessage(msg2);
            }

        }
    }

    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        // The listener gets null here and in getFailTask alike, and only this path also shows a
        // toast.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }
}
