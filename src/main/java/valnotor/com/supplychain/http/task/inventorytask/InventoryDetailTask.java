/*
 * Fetches one inventory order's details and delivers an InventoryDetailBean, or null, to an
 * InventoryDetailBackListener. The start method copies four public fields of InventoryDetailParams
 * into the inherited parameters map, under keys of the same names. It then enqueues a
 * BaseTask-built JSON request on the Volley singleton. getWebData turns the reply into the bean
 * field and posts 0 on success, 1 for a null reply, and 2 when Gson throws or yields null. The
 * success, no-network and failure methods then forward the outcome.
 */
package valnotor.com.supplychain.http.task.inventorytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryDetailBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryDetailParams;

import org.json.JSONObject;

public class InventoryDetailTask extends BaseTask {

    private InventoryDetailBean mInventoryListBean;
    private InventoryDetailBackListener mCallBack;

    public interface InventoryDetailBackListener {
        void onDataBack(InventoryDetailBean bean);
    }

    public void startInventoryDetailTask(InventoryDetailBackListener callBack, InventoryDetailParams params) {
        this.mCallBack = callBack;

        parameters.put("ChainOrgId", params.ChainOrgId);
        parameters.put("BId", params.BId);
        parameters.put("BillType", params.BillType);
        parameters.put("ContactId", params.ContactId);

        String url = Config.URL.POST_INVENTORY_ORDER_DETAIL;
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(url);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        if (null == response) {
            this.mHandler.sendEmptyMessage(1);
            return;
        }
        try {
            String json = response.toString();


            // The bean is kept in a field because getSuccessTask runs later and reads it from
            // there instead of receiving it as an argument.
            mInventoryListBean = GsonUtil.getGsonInstance().fromJson(json, InventoryDetailBean.class);

            if (null == mInventoryListBean) {
                this.mHandler.sendEmptyMessage(2);
                return;
            } else {
                this.mHandler.sendEmptyMessage(0);
            }

        } catch (Exception e) {
            this.mHandler.sendEmptyMessage(2);
            return;
        }
    }

    @Override
    public void getSuccessTask() {
        mCallBack.onDataBack(mInventoryListBean);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查网络连接");
        // Both failure paths pass null, so the listener has to treat null as the sign that no data
        // arrived.
        mCallBack.onDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.onDataBack(null);
    }

}
