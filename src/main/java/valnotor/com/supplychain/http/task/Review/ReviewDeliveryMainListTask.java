/*
 * Loads one page of the delivery list for review. startDeliveryMainListTask puts organisation,
 * contact, bill type, a time range, paging and status filters into the inherited parameter map and
 * queues a POST. getWebData parses the reply into a BusinessReviewDeliveryMainList and posts a
 * result code. The handler hooks then give the listener the list, or null after a no-network toast
 * or a failure.
 */
package valnotor.com.supplychain.http.task.Review;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.Review.entity.BusinessReviewDeliveryMainList;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryMainListHeadParams;

import org.json.JSONObject;

public class ReviewDeliveryMainListTask extends BaseTask {
    private ReviewDeliveryMainListTaskBackListener mCallBack;
    private BusinessReviewDeliveryMainList entity = null;

    public void startDeliveryMainListTask(ReviewDeliveryMainListTaskBackListener callback, ReviewDeliveryMainListHeadParams param) {
        // The callback is set before queueing because the hooks call it without a null check.
        mCallBack = callback;

        // The values go into the body under these key names exactly as the param object returns
        // them, with no defaults filled in.
        parameters.put("ChainOrgId", param.getChainOrgId());
        parameters.put("OrgId", param.getOrgId());

        parameters.put("ContactId", param.getContactId());
        parameters.put("BillType", param.getBillType());
        parameters.put("BeginTime", param.getBeginTime());
        parameters.put("EndTime", param.getEndTime());
        // PageSize and PageBeginIndex choose which slice of the list the server returns, so a
        // caller loading more pages changes PageBeginIndex on each start.
        parameters.put("PageSize", param.getPageSize());
        parameters.put("PageBeginIndex", param.getPageBeginIndex());
        parameters.put("Status", param.getStatus());

        // The body is fixed here, so any parameter added after this line is not sent with this
        // request.
        JsonObjectRequest jsonObjectRequest = this.getJsonObjectRequest(Config.URL.POST_REVIEW_DELIVERY_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).
                addToRequestQueue(jsonObjectRequest);
    }

    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A missing reply is treated as no network.
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String resultJson = jsonObject.toString();

                // Gson maps the whole reply onto the list entity, and fields absent from the reply
                // keep their default values.
                entity = GsonUtil.getGsonInstance().fromJson(resultJson, BusinessReviewDeliveryMainList.class);
                // A null result is reported as failure with code 2 so that the listener gets null
                // instead of an empty object.
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                // Parse exceptions also become code 2.
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    public void getSuccessTask() {
        // Passes on the entity stored by the latest successful parse.
        mCallBack.getWebDataBack(entity);
    }

    public void getNoNetTask() {
        // No network shows a toast, then hands the listener null.
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface ReviewDeliveryMainListTaskBackListener {
        void getWebDataBack(BusinessReviewDeliveryMainList businessReceiveList);
    }


}
