/*
 * Fetches the details of one delivery for review. startReviewDeliveryTask copies the request
 * fields into the inherited parameter map and queues a POST. getWebData parses the reply into a
 * ReviewDeliveryDetailsEntity, and the handler hooks pass the result to the listener. On success
 * the listener gets the parsed entity, and on no network or failure it gets null, with a toast
 * shown first in the no-network case.
 */
package valnotor.com.supplychain.http.task.Review;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryDetailsEntity;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryDetailsParam;

import org.json.JSONObject;

public class ReviewDeliveryDetailsTask extends BaseTask {
    private ReviewDeliveryDetailsBackListener mCallBack;

    private ReviewDeliveryDetailsEntity entity = null;

    public void startReviewDeliveryTask(ReviewDeliveryDetailsBackListener callback, ReviewDeliveryDetailsParam param) {
        // The callback has to be set before the request is queued, because every hook calls it.
        mCallBack = callback;
        // The keys are the field names sent in the body, and repeated starts on one task overwrite
        // these same keys in the shared map.
        parameters.put("ChainOrgId", param.getChainOrgId());
        parameters.put("Bid", param.getBid());
        parameters.put("BillType", param.getBillType());
        parameters.put("ContactId", param.getContactId());
        parameters.put("ParentGoodsId", param.getParentGoodsId());

        // Building the request at this point fixes the body to the five values just put into the
        // map.
        JsonObjectRequest jsonObjectRequest = this.getJsonObjectRequest(Config.URL.POST_REVIEW_DELIVERY_DETAIL);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).
                addToRequestQueue(jsonObjectRequest);
    }

    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null reply is reported like a network error, so the listener sees null after the
            // toast.
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                // The reply is turned back into text so that Gson can map it onto the entity
                // class.
                String resultJson = jsonObject.toString();

                entity = GsonUtil.getGsonInstance().fromJson(resultJson, ReviewDeliveryDetailsEntity.class);
                // A null parse result counts as a failure with code 2, not as success.
                if (entity == null) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    public void getSuccessTask() {
        // entity holds the result that getWebData stored just before it posted code 0.
        mCallBack.getWebDataBack(entity);
    }

    public void getNoNetTask() {
        // Shows a toast asking the user to check the network, then gives the listener null just as
        // on failure.
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface ReviewDeliveryDetailsBackListener{
        void getWebDataBack(ReviewDeliveryDetailsEntity reviewDeliveryDetailsEntity);
    }
}
