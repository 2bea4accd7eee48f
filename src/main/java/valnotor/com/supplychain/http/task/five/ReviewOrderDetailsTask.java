/*
 * Posts a chain org id, bill id, bill type, contact id and parent goods id to the order details
 * URL via the Volley singleton and delivers the parsed ReviewOrderDetailsEntity to a listener. The
 * five values go into the inherited parameters map under fixed key names before the request is
 * built. getWebData stores the parsed entity and signals mHandler with 0, 1 or 2. The callbacks
 * then pass mCallBack either that entity or null, null being used for a null reply or a parse
 * error.
 */
package valnotor.com.supplychain.http.task.five;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsParam;

import org.json.JSONObject;

/**
 * <p>Description:待审核单据(订单) 订单详情</p>
 */
public class ReviewOrderDetailsTask extends BaseTask
{
	private ReviewOrderDetailsBackListener mCallBack;
	private ReviewOrderDetailsEntity entity = null;
	
	public void startReviewOrderTask(ReviewOrderDetailsBackListener callBack, ReviewOrderDetailsParam reviewOrderDetailsParam) 
	{
		mCallBack = callBack;
		
		parameters.put("ChainOrgId", reviewOrderDetailsParam.getChainOrgId());
		// Sent as Bid, not BId as in ReviewOrderTask; JSON keys are case sensitive, so the
		// spelling must match what this endpoint expects.
		parameters.put("Bid", reviewOrderDetailsParam.getBid());
		parameters.put("BillType", reviewOrderDetailsParam.getBillType());
		parameters.put("ContactId", reviewOrderDetailsParam.getContactId());
		parameters.put("ParentGoodsId", reviewOrderDetailsParam.getParentGoodsId());

		JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_REVIEW_ORDER_DETAILS);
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
			
			entity = GsonUtil.getGsonInstance().fromJson(backInfo,ReviewOrderDetailsEntity.class);
			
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
	public interface ReviewOrderDetailsBackListener
	{
		void getWebDataBack(ReviewOrderDetailsEntity entity);
	}
	
}
