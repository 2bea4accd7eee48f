/*
 * Posts organisation, contact and inventory identifiers to the POST_INVENTORY_ADD_ORDER_FIXATION
 * address. It returns the Gson-parsed InventorySingleCategoryBean, or null, to a listener. The
 * start method saves the listener, fills the inherited parameters map from four public fields of
 * InventorySingleCategoryParams, and queues the request on the Volley singleton. getWebData keeps
 * the bean in a field and posts 0 for success, 1 for a null reply, and 2 for a parse failure or a
 * null bean. The three result methods then either read that field or send null.
 */
package valnotor.com.supplychain.http.task.inventorytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySingleCategoryBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySingleCategoryParams;

import org.json.JSONObject;

public class InventorySingleCateoryTask extends BaseTask {

    private InventorySingleCategoryBean mInventoryListBean;
    private InventoryCategoryBackListener mCallBack;

    /**
     * This nested interface shares its simple name with the one in InventoryCategoryTask but is a
     * distinct type taking InventorySingleCategoryBean, so a listener written for one cannot be
     * passed to the other.
     */
    public interface InventoryCategoryBackListener {
        void onDataBack(InventorySingleCategoryBean bean);
    }

    public void startInventorySingleCategoryTask(InventoryCategoryBackListener callBack, InventorySingleCategoryParams params) {
        this.mCallBack = callBack;

        parameters.put("ChainOrgId", params.ChainOrgId);
        parameters.put("OrgId", params.OrgId);
        parameters.put("ContactId", params.ContactId);
        parameters.put("InventoryId", params.InventoryId);

        "0".equals(params.InventoryId);


        String url = Config.URL.POST_INVENTORY_ADD_ORDER_FIXATION;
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


            mInventoryListBean = GsonUtil.getGsonInstance().fromJson(json, InventorySingleCategoryBean.class);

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
        // Hands over whatever getWebData last stored, so the start method must have set mCallBack
        // before the reply arrives.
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
