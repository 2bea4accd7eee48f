/*
 * Base for POST requests sent through Volley. Subclasses fill parameters, build the request with
 * getJsonObjectRequest and parse the reply in getWebData. The parse outcome and any network error
 * become the codes 0, 1 or 2, which are posted to mHandler. The handler then calls the matching
 * success, no-network or failure hook, and any Volley error posts code 1 whatever its cause.
 */
package valnotor.com.supplychain.http;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseTask {
    public Gson mGson;
    /**
     * The map is copied into the JSON body when getJsonObjectRequest runs, so every parameter must
     * be put before that call. The map is never cleared, so a reused task still carries the keys
     * it was given earlier.
     */
    public Map<String, String> parameters = new HashMap<>();

    public JsonObjectRequest getJsonObjectRequest(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(parameters),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Passes the reply to the subclass, which is expected to post a result
                        // code to mHandler rather than call the hooks directly.
                        getWebData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error reported by Volley becomes code 1, so it reaches getNoNetTask.
                mHandler.sendEmptyMessage(1);
            }
        }
        );
        return jsonObjectRequest;
    }

    // 0: success, 1: no network, 2: failure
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

    public abstract void getWebData(JSONObject jsonObject);

    public abstract void getSuccessTask();

    public abstract void getNoNetTask();

    public abstract void getFailTask();
}
