/*
 * Requests the main foods list for a contact. The start method sends only the chain organisation
 * and contact ids through the inherited parameters map and queues a JSON request for the all-foods
 * URL through VolleySingleton. getWebData binds the reply to a BusinessMainFoodsList and signals
 * mHandler with 0, 1 or 2. The callbacks then give the listener that entity, or null.
 */
package valnotor.com.supplychain.http.task.deliverytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessMainFoodsList;
import valnotor.com.supplychain.http.task.deliverytask.entity.MainFoodsListHeaderParams;

import org.json.JSONObject;

/**
 * 获取配送目录下食材品类
 */
public class MainFoodsListTask extends BaseTask{

    /**
     * Named mCallBck here; it is set by the start method and used without a null check by each
     * callback.
     */
    private MainFoodsListTaskBackListener mCallBck;

    private BusinessMainFoodsList entity;

    public void startMainFoodsListTask(MainFoodsListTaskBackListener mCallBck, MainFoodsListHeaderParams headParams) {
        this.mCallBck = mCallBck;
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("ContactId", headParams.getContactId());
        JsonObjectRequest stringRequest = this.getJsonObjectRequest(Config.URL.POST_DELIVERT_FOODS_ALL);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(stringRequest);
    }
    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        try{
            String json = jsonObject.toString();
            // Gson parse errors land in the catch below and become code 2.
            entity = GsonUtil.getGsonInstance().fromJson(json,BusinessMainFoodsList.class);
            if (entity == null){
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(0);
        }catch (Exception e){
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void getSuccessTask() {
        mCallBck.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // After the toast, null goes to the listener exactly as in getFailTask.
        MyToast.show("请检查您的网络连接");
        mCallBck.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBck.getWebDataBack(null);
    }

    /**
     * 获取数据回调函数
     */
    public interface MainFoodsListTaskBackListener{
        public abstract void getWebDataBack(BusinessMainFoodsList entity);
    }
}
