/*
 * Fetches the goods category list for a chain organisation and contact, and hands the parsed
 * BusinessGoodsCate, or null, to a listener. startGoodsCateTask stores the listener, adds two keys
 * to the inherited parameters and queues a Volley request. getWebData then sorts the reply into
 * handler code 0, 1 or 2, and the three callbacks call the listener. startGoodsCateTask must run
 * first, because every callback calls mCallBack without a null check.
 */
package valnotor.com.supplychain.http.task.crossdocking;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessGoodsCate;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsCateHeadParams;

import org.json.JSONObject;

/**
 * 商品类别查询
 */

public class GoodsCateTask extends BaseTask {

    private GoodsCateTaskBackListener mCallBack;
    private BusinessGoodsCate entity = null;

    public void startGoodsCateTask(GoodsCateTaskBackListener back, GoodsCateHeadParams headParams) {
        mCallBack = back;
        // A null headParams throws NullPointerException here, before anything is queued.
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("ContactId",headParams.getContactId());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_FOOD_TYPE_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();
                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessGoodsCate.class);
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Any exception, such as a reply whose shape does not fit BusinessGoodsCate,
                // becomes code 2 instead of escaping. In that case entity keeps its earlier value.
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
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface GoodsCateTaskBackListener {
        void getWebDataBack(BusinessGoodsCate entity);
    }

}
