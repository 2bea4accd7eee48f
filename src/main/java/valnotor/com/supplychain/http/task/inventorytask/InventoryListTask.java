/*
 * Requests one page of inventory orders, filtered by organisation, bill type, inventory and time
 * range. It returns the Gson-parsed InventoryListBean, or null, to a listener. The start method
 * copies eight public fields of InventoryListParams into the inherited parameters map and enqueues
 * the BaseTask-built request on the Volley singleton. getWebData stores the parsed bean and posts
 * 0, 1 or 2 to mHandler. getSuccessTask reads that stored bean, while the no-network and failure
 * methods send null, the former after showing a toast.
 */
package valnotor.com.supplychain.http.task.inventorytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryListBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryListParams;

import org.json.JSONObject;

public class InventoryListTask extends BaseTask {

    private InventoryListBean mInventoryListBean;
    private InventoryListBackListener mCallBack;

    public interface InventoryListBackListener {
        void onDataBack(InventoryListBean bean);
    }

    public void startInventoryListTask(InventoryListBackListener callBack, InventoryListParams params) {
        this.mCallBack = callBack;

        parameters.put("ChainOrgId", params.ChainOrgId);
        parameters.put("OrgId", params.OrgId);
        parameters.put("BillType", params.BillType);
        parameters.put("InventoryId", params.InventoryId);
        // The wire keys are BeginTime and EndTime, although the params fields are BeginDate and
        // EndDate; the server sees only the key names chosen here.
        parameters.put("BeginTime", params.BeginDate);
        parameters.put("EndTime", params.EndDate);
        // Paging values are passed through exactly as held in the params object, with no
        // conversion or range check.
        parameters.put("PageSize", params.PageSize);
        parameters.put("PageBeginIndex", params.PageBeginIndex);

        String url = Config.URL.POST_INVENTORY_ORDER_LIST;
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


            mInventoryListBean = GsonUtil.getGsonInstance().fromJson(json, InventoryListBean.class);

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
        mCallBack.onDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.onDataBack(null);
    }

}
