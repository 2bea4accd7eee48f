/*
 * Sends a JSON POST to the review order category URL through the shared Volley queue and turns the
 * reply into a ReviewOrderCategoryBean for a listener. getWebData parses the reply and posts a
 * code to mHandler: 0 after a successful parse, 1 when the reply is null and 2 when parsing throws
 * or yields null. The getSuccessTask, getNoNetTask and getFailTask callbacks then hand the
 * listener either the stored bean or null. The start method must run before any reply arrives,
 * because every callback goes through mCallBack.
 */
package valnotor.com.supplychain.http.task.five;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderCategoryBean;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderCategoryParams;

import org.json.JSONObject;

/**
 * <p>Description:待审核单据类目(订单) 获取所有订单列表</p>
 */
public class ReviewOrderCategoryTask extends BaseTask
{
	private ReviewOrderCateBackListener mCallBack;
	/**
	 * Written by getWebData and read later by getSuccessTask, so the parsed bean survives the hop
	 * through mHandler.
	 */
	private ReviewOrderCategoryBean entity = null;
	
	public void startReviewOrderCategoryTask(ReviewOrderCateBackListener callBack, ReviewOrderCategoryParams reviewOrderDetailsParam) 
	{
		mCallBack = callBack;

		JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_REVIEW_ORDER_CATEGORY);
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
			
			entity = GsonUtil.getGsonInstance().fromJson(backInfo,ReviewOrderCategoryBean.class);
			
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
	public interface ReviewOrderCateBackListener
	{
		void getWebDataBack(ReviewOrderCategoryBean entity);
	}
	
}
