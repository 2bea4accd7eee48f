/*
 * Requests the details of one cross-docking delivery bill and returns the parsed
 * BusinessCrossBillDetail, or null, to a listener. startCrossBillDetailTask saves the listener,
 * copies five values from the head params into the inherited parameters and queues a Volley
 * request. getWebData turns the reply into handler code 0, 1 or 2 and stores the entity on a
 * successful parse. The callbacks then report to the listener, which must already be set.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessCrossBillDetail;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.CrossBillDetailTaskHeadParams;

import org.json.JSONObject;

/**
 * 交叉配送管理 - 详情
 */

public class CrossBillDetailTask extends BaseTask {
    private CrossBillDetailTaskBackListener mCallBack;
    private BusinessCrossBillDetail entity;

    public void startCrossBillDetailTask(CrossBillDetailTaskBackListener back, CrossBillDetailTaskHeadParams headParams) {
        mCallBack = back;
        // A null headParams throws NullPointerException here, before the request is built.
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("BId", headParams.getBId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("ParentGoodsId", headParams.getParentGoodsId());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_DELIVRY_BILL_DETAIL);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);

    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A missing reply gets its own code, 1, kept apart from the parse failures below.
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();
                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessCrossBillDetail.class);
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
        mCallBack.getWebBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // Shows a toast and then reports null, so the listener sees the same null as from
        // getFailTask; only the toast differs.
        MyToast.show("请检查网络连接");
        mCallBack.getWebBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebBack(null);
    }

    public interface CrossBillDetailTaskBackListener {
        void getWebBack(BusinessCrossBillDetail entity);
    }
}
