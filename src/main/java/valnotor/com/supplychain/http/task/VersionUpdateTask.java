/*
 * Requests the app version information with a GET, using the same flow as BaseTask without
 * extending it. The Volley reply goes to getWebData, which parses it into a VersionUpdateEntity
 * and posts code 0, 1 or 2 to mHandler. The handler's hooks pass the entity or null to the
 * listener. Unlike the review tasks, it sends no parameters and shows no toast when there is no
 * network.
 */
package valnotor.com.supplychain.http.task;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.LogUtils;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.task.one.entity.VersionUpdateEntity;

import org.json.JSONObject;

public class VersionUpdateTask{
    private VersionUpdateBackListener mCallBack;
    private VersionUpdateEntity versionUpdateEntity = null;

    public void startVersionUpdateTask(VersionUpdateBackListener callback) {
        // The callback must be in place before queueing, because every hook calls it.
        mCallBack = callback;
        JsonObjectRequest jsonObjectRequest = this.getJsonObjectRequest(Config.URL.GET_VERSION_UPDATE);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).
                addToRequestQueue(jsonObjectRequest);
    }

    public JsonObjectRequest getJsonObjectRequest(String url) {
        // The request is a GET, and an empty JSONObject is passed as the body argument since no
        // parameters are needed.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        getWebData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whatever its kind, becomes code 1 and so reaches
                // getNoNetTask.
                mHandler.sendEmptyMessage(1);
            }
        }
        );
        return jsonObjectRequest;
    }

    public Gson mGson;
    /**
     * Like BaseTask's handler, it binds to the looper of the thread that creates the task, and it
     * maps code 0 to success, 1 to no network and 2 to failure.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getSuccessTask();
                    break;
                case 1:
                    getNoNetTask();
                    break;
                case 2:
                    getFailTask();
                    break;
                default:
                    break;
            }
        }
    };

    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null reply is reported with code 1.
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String resultJson = jsonObject.toString();
                // The raw reply text is logged before parsing.
                LogUtils.d("====="+resultJson);
                versionUpdateEntity = GsonUtil.getGsonInstance().fromJson(resultJson, VersionUpdateEntity.class);
                // Gson returning null is reported as failure with code 2.
                if (versionUpdateEntity == null) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                // A parse exception also becomes code 2, so the listener receives null.
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    public void getSuccessTask() {
        // versionUpdateEntity is the value stored just before code 0 was posted.
        mCallBack.getWebDataBack(versionUpdateEntity);
    }

    public void getNoNetTask() {
        // No toast is shown here, and the listener gets null just as in getFailTask, so it cannot
        // tell no network apart from failure.
        mCallBack.getWebDataBack(null);
    }

    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface VersionUpdateBackListener{
        void getWebDataBack(VersionUpdateEntity versionUpdateEntity);
    }
}
