/*
 * Fetches the detail of one cross-dock purchase bill over HTTP and passes it to a listener. The
 * start method records the listener, puts five values into the inherited parameters map, and
 * queues a JSON request through VolleySingleton. getWebData parses the reply into a
 * BusinessDockFoodsDetail and reports an outcome code to the inherited handler. The three result
 * methods then give the listener the parsed object or null.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessDockFoodsDetail;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.DockFoodsDetailHeadParams;

import org.json.JSONObject;

public class DockFoodsDetailTask extends BaseTask {

    private BusinessDockFoodsDetail entity;
    private DockFoodsDetailTaskBackListener mCallBack;

    public void startDockFoodsDetailTask(DockFoodsDetailTaskBackListener backListener, DockFoodsDetailHeadParams headParams) {
        // mCallBack is stored first because the result methods call it without a null check, so a
        // result that arrives before any start call would fail.
        mCallBack = backListener;

        // Five keys are sent, and unlike the list tasks there are no paging or date values. Each
        // key is filled from the getter of the same name on the head params.
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("BId", headParams.getBId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("ParentGoodsId", headParams.getParentGoodsId());

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest
                (Config.URL.POST_DOCK_PURCHASE_BILL_DETAIL);

        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext())
                .addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public void getWebData(JSONObject jsonObject) {
        // A null reply sends code 1. A parse that throws or yields null sends code 2. A parsed
        // object sends code 0, after it has been stored in entity for getSuccessTask to hand over.
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();

                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessDockFoodsDetail.class);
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
        MyToast.show("请检查网络连接");
        // The listener gets null both here and in getFailTask, so null means no result whichever
        // way the request failed.
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface DockFoodsDetailTaskBackListener {
        void getWebDataBack(BusinessDockFoodsDetail object);
    }
}
