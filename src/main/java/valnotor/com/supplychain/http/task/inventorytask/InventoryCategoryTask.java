/*
 * Requests the inventory category list for one chain organisation and hands the parsed
 * InventoryCategoryBean, or null, to a listener. startInventoryCategoryTask stores the listener
 * and puts ChainOrgId into the inherited parameters map. It then queues a JSON request, built by
 * BaseTask, on the shared Volley queue. getWebData parses the reply with Gson into a field and
 * signals mHandler with 0, 1 or 2, after which getSuccessTask, getNoNetTask or getFailTask reports
 * to the listener. The start method must run before any of those three, since each dereferences
 * mCallBack.
 */
package valnotor.com.supplychain.http.task.inventorytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryParams;

import org.json.JSONObject;

public class InventoryCategoryTask extends BaseTask {

    private InventoryCategoryBean mInventoryListBean;
    private InventoryCategoryBackListener mCallBack;

    public interface InventoryCategoryBackListener {
        void onDataBack(InventoryCategoryBean bean);
    }

    public void startInventoryCategoryTask(InventoryCategoryBackListener callBack, InventoryCategoryParams params) {
        this.mCallBack = callBack;

        parameters.put("ChainOrgId", params.getChainOrgId());

        String url = Config.URL.POST_INVENTORY_CATEGORY_LIST;
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(url);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        // A null reply sends code 1, which is kept distinct from code 2, used for parse failures.
        if (null == response) {
            this.mHandler.sendEmptyMessage(1);
            return;
        }
        try {
            String json = response.toString();


            mInventoryListBean = GsonUtil.getGsonInstance().fromJson(json, InventoryCategoryBean.class);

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
        // Reads the bean that getWebData stored earlier rather than receiving it as an argument,
        // so the two calls share this field.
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
