/*
 * Loads one page of the delivery dock main list, filtered by organisation, contact, bill type,
 * time range and status, and hands the parsed BusinessDeliveryDockMainList to a listener.
 * startDeliveryDockMainListTask keeps the listener, puts nine values into the inherited parameters
 * and queues a Volley request. getWebData maps the reply to handler code 0, 1 or 2. Only
 * getSuccessTask passes the parsed entity; the other two callbacks pass null.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDeliveryDockMainList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DeliveryDockMainListHeadParams;

import org.json.JSONObject;

/**
 * 配送码头-主要列表
 */

public class DeliveryDockMainListTask extends BaseTask {

    private DeliveryDockMainListTaskBackListener mCallBack;
    private BusinessDeliveryDockMainList entity = null;

    public void startDeliveryDockMainListTask(DeliveryDockMainListTaskBackListener back, DeliveryDockMainListHeadParams headParams) {
        mCallBack = back;
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("BillType", headParams.getBillType());
        parameters.put("BeginTime", headParams.getBeginTime());
        parameters.put("EndTime", headParams.getEndTime());
        // Paging values go out as the Strings they were set to, e.g. PageSize "20", with no
        // parsing or range check here.
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());
        parameters.put("Status", headParams.getStatus());

        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_DELIVERY_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();
                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessDeliveryDockMainList.class);
                // Gson's fromJson yields null for empty input, and that case is grouped with parse
                // errors under code 2.
                if (entity == null) {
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

    /**
     * Implementations get null on both non-success paths, so they must check for it before reading
     * fields.
     */
    public interface DeliveryDockMainListTaskBackListener {
        void getWebDataBack(BusinessDeliveryDockMainList entity);
    }
}
