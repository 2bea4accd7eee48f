/*
 * Submits one review action: chain org id, bill type, BId, org id and operator id from a
 * ReviewOrderParam are put into the inherited parameters map, then a JSON POST to the review URL
 * is queued on the Volley singleton. getWebData parses the reply into a ReviewOrderEntity and
 * signals mHandler with 0 for success, 1 for a null reply and 2 for a parse failure or null
 * entity. The listener set in startReviewOrderTask then receives that entity or null.
 */
package valnotor.com.supplychain.http.task.five;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderParam;

import org.json.JSONObject;

/**
 * <p>Description:审核订单</p>
 */
public class ReviewOrderTask extends BaseTask
{
	private ReviewOrderBackListener mCallBack;
	private ReviewOrderEntity entity = null;
	
	public void startReviewOrderTask(ReviewOrderBackListener callBack, ReviewOrderParam reviewOrderParam) 
	{
		mCallBack = callBack;
		
		parameters.put("ChainOrgId", reviewOrderParam.getChainOrgId());
		parameters.put("BillType", reviewOrderParam.getBillType());
		parameters.put("BId", reviewOrderParam.getBId());
		parameters.put("OrgId", reviewOrderParam.getOrgId());
		parameters.put("OperatorId", reviewOrderParam.getOperatorId());

		JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_REVIEW_ORDER);
		VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
	}

	@Override
	public void getWebData(JSONObject jo)
	{
		if (jo == null) 
		{
			mHandler.sendEmptyMessage(1);
			return;
		}
		
		try
		{
			String backInfo = jo.toString();
			
			entity = GsonUtil.getGsonInstance().fromJson(backInfo,ReviewOrderEntity.class);
			
			if (entity == null) 
			{
				mHandler.sendEmptyMessage(2);
				return;
			}

			mHandler.sendEmptyMessage(0);
		}
		catch (Exception e)
		{
			mHandler.sendEmptyMessage(2);
			return;
		}
		
	}

	@Override
	public void getSuccessTask()
	{
		mCallBack.getWebDataBack(entity);
	}

	@Override
	public void getNoNetTask()
	{
		MyToast.show("请检查您的网络连接");
		mCallBack.getWebDataBack(null);
	}

	@Override
	public void getFailTask()
	{
		mCallBack.getWebDataBack(null);
	}

	/**
	 * <p>Description:使用回调，将获取到的数据传递到调用类</p>
	 */
	public interface ReviewOrderBackListener
	{
		void getWebDataBack(ReviewOrderEntity entity);
	}
	
}
