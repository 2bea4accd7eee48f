/*
 * Lazily builds one shared Volley request queue and lets callers add requests to it.
 */
package valnotor.com.supplychain.common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用一个 Volley 请求队列
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the long-lived queue
            // does not hold an Activity. Being synchronized stops two first calls from building
            // two queues.
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
