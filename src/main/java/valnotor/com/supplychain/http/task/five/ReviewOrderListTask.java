/*
 * Requests a page of orders awaiting review: nine filter and paging values from a
 * ReviewOrderListParam are copied into the inherited parameters map, and a JSON POST to the list
 * URL is queued on the Volley singleton. getWebData turns the reply into a ReviewOrderListEntity
 * with Gson and reports through mHandler, with code 0 on success, 1 for a null reply and 2 when
 * parsing fails or gives null. The success callback delivers the stored entity, while the no
 * network and failure callbacks deliver null, the first of them also showing a toast.
 */
package valnotor.com.supplychain.http.task.five;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderListEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderListParam;

import org.json.JSONObject;

/**
 * <p>Description:待审核单据(订单) 获取所有订单列表</p>
 */
public class ReviewOrderListTask extends BaseTask
{
	private ReviewOrderListBackListener mCallBack;
	private ReviewOrderListEntity entity = null;
	
	public void startReviewOrderListTask(ReviewOrderListBackListener callBack, ReviewOrderListParam reviewOrderListParam) 
	{
		mCallBack = callBack;
		
		parameters.put("ChainOrgId", reviewOrderListParam.getChainOrgId());
		parameters.put("ContactId", reviewOrderListParam.getContactId());
		parameters.put("OrgId", reviewOrderListParam.getOrgId());
		parameters.put("BillType", reviewOrderListParam.getBillType());
		parameters.put("BeginDate", reviewOrderListParam.getBeginDate());
		parameters.put("EndDate", reviewOrderListParam.getEndDate());
		parameters.put("Status", reviewOrderListParam.getStatus());
		// Paging values are copied as given; the task keeps no page counter, so every call must
		// supply its own window.
		parameters.put("PageSize", reviewOrderListParam.getPageSize());
		parameters.put("PageBeginIndex", reviewOrderListParam.getPageBeginIndex());

		JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_REVIEW_ORDER_LIST);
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
			
			// A Gson type mismatch throws here and lands in the catch as code 2, so a malformed
			// reply reaches the listener as null instead of crashing.
			entity = GsonUtil.getGsonInstance().fromJson(backInfo,ReviewOrderListEntity.class);
			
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
	public interface ReviewOrderListBackListener
	{
		void getWebDataBack(ReviewOrderListEntity entity);
	}
	
}
