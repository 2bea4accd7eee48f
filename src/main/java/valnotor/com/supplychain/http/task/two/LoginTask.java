/*
 * Sends a login request and hands the parsed reply back through LoginBackListener. startLoginTask
 * stores the listener, copies the three LoginParam values into the inherited parameters map,
 * builds a JSON request for the login URL and queues it on the shared Volley queue. getWebData
 * then parses the reply into the entity field and posts a code to the inherited handler: 0 for a
 * parsed reply, 1 for a null reply, and 2 for a failed or null parse. The success, no-net and fail
 * hooks all call the listener, so startLoginTask must run before any of them.
 */
package valnotor.com.supplychain.http.task.two;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.two.entity.LoginParam;
import valnotor.com.supplychain.http.task.two.entity.ReLoginEntity;

import org.json.JSONObject;

/**
 * 登录的task
 */
public class LoginTask extends BaseTask {

    private LoginBackListener mCallBack;

    /**
     * Written by getWebData and read by getSuccessTask; it stays null until a reply parses.
     */
    private ReLoginEntity entity = null;

    public void startLoginTask(LoginBackListener callBack, LoginParam loginParam) {
        mCallBack = callBack;
        parameters.put("ChainOrgId", loginParam.getChainOrgId());
        parameters.put("ErpAccount", loginParam.getErpAccount());
        parameters.put("ErpPwd", loginParam.getErpPwd());

        String loginApi = Config.URL.POST_LOGIN;

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(loginApi);

        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext())
                .addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void getWebData(JSONObject response) {
        // A null reply skips parsing and leaves entity as it was.
        if (response == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }

        try {

            String jsonStr = response.toString();
            entity = GsonUtil.getGsonInstance().fromJson(jsonStr, ReLoginEntity.class);

            if (entity == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }

            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {

            // Any exception from parsing ends up with the same code 2 as a null parse result.
            mHandler.sendEmptyMessage(2);
        }

    }

    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // Both failure hooks pass null, so the listener must null-check the entity before using
        // it.
        mCallBack.getWebDataBack(null);
        MyToast.show("请检查您的网络连接");
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }


    public interface LoginBackListener {
        void getWebDataBack(ReLoginEntity entity);
    }
}
