/*
 * Uploads a fixed inventory count: startInventoryFixationTask stores the listener, copies every
 * field of InventoryFixationUploadParams into the inherited parameters map under the same key,
 * builds a JSON request for the save-order URL and queues it on the shared Volley queue. When a
 * reply arrives, getWebData parses it into InventoryCommonResponseBean and posts message 0, 1 or 2
 * to the inherited handler. getSuccessTask, getNoNetTask and getFailTask then hand the parsed
 * bean, or null, to the stored listener. Start must be called before any of these callbacks,
 * because they dereference the listener without checking it.
 */
package valnotor.com.supplychain.http.task.inventorytask;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCommonResponseBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryFixationUploadParams;

import org.json.JSONObject;

/**
 * 固定盘点上传任务
 */
public class InventoryUploadFixationTask extends BaseTask {

    /**
     * Written only by getWebData and read by getSuccessTask, so a success callback delivers
     * whatever the most recent parse produced.
     */
    private InventoryCommonResponseBean mInventoryFixationUploadBean;
    /**
     * Assigned only in startInventoryFixationTask; the three callbacks call it without a null
     * check, so a callback before start throws NullPointerException.
     */
    private InventoryFixationUploadBackListener mCallBack;

    /**
     * Keys are copied one to one from the params object, so the server sees the OcurrDate spelling
     * exactly as declared there.
     */
    public void startInventoryFixationTask(InventoryFixationUploadBackListener listener, InventoryFixationUploadParams params) {
        mCallBack = listener;
        parameters.put("ChainOrgId",params.ChainOrgId);
        parameters.put("BillTypeId",params.BillTypeId);
        parameters.put("BId",params.BId);
        parameters.put("OcurrDate",params.OcurrDate);
        parameters.put("OrgId",params.OrgId);
        parameters.put("DepId",params.DepId);
        parameters.put("UserId",params.UserId);
        parameters.put("InventoryId",params.InventoryId);
        parameters.put("InventoryName",params.InventoryName);
        parameters.put("Summary",params.Summary);
        // GoodsList is already a JSON array string, so it goes into the map as text rather than as
        // a nested structure.
        parameters.put("GoodsList",params.GoodsList);
        JsonObjectRequest jsObjRequest = getJsonObjectRequest(Config.URL.POST_INVENTORY_SAVE_ORDER);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsObjRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        // A missing reply is posted as code 1, kept apart from code 2, which marks a reply that
        // arrived but could not be parsed.
        if (response == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String result = response.toString();
                Gson gson = GsonUtil.getGsonInstance();
                // Malformed JSON or a type mismatch throws inside fromJson and is caught below as
                // code 2.
                mInventoryFixationUploadBean = gson.fromJson(result, InventoryCommonResponseBean.class);

                // A null result from Gson is treated as a parse failure, the same as an exception.
                if (mInventoryFixationUploadBean == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
            }

        }
    }

    @Override
    public void getSuccessTask() {
        mCallBack.onDataBack(mInventoryFixationUploadBean);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查网络连接");
        // The listener gets null after the toast, so it must accept null as a valid argument.
        mCallBack.onDataBack(null);
    }

    @Override
    public void getFailTask() {
        // Same null argument as the no-network path, so the listener cannot tell these two
        // failures apart by the value alone.
        mCallBack.onDataBack(null);
    }

    /**
     * Receives the parsed reply on success and null on either failure path.
     */
    public interface InventoryFixationUploadBackListener {
        void onDataBack(InventoryCommonResponseBean fixationUploadBean);
    }
}
