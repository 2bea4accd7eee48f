/*
 * Requests a page of goods for delivery. The start method copies organisation, contact, parent
 * goods, supplier, bill, selection, paging and GoodsLike values into the inherited parameters map,
 * then queues a JSON request for the foods-list URL through VolleySingleton. getWebData binds the
 * reply to a BusinessFoodList and signals mHandler with 0, 1 or 2. The success callback passes the
 * list to the listener. The no-network callback shows a toast and, like the failure callback,
 * passes null.
 */
package valnotor.com.supplychain.http.task.deliverytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessFoodList;
import valnotor.com.supplychain.http.task.deliverytask.entity.FoodListTaskHeaderParams;

import org.json.JSONObject;

/**
 * 获取配送食材列表
 */
public class FoodListTask extends BaseTask{

    /**
     * Set in startFoodListTask and read by all three callbacks without a null check.
     */
    private FoodListTaskBackListener mCallBack;

    private BusinessFoodList entity;

    public void startFoodListTask(FoodListTaskBackListener mCallBack, FoodListTaskHeaderParams headParams) {
        this.mCallBack = mCallBack;
        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("ParentGoodsId", headParams.getParentGoodsId());
        parameters.put("SupplierId", headParams.getSupplierId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("Bid", headParams.getBId());
        parameters.put("BillFlag", headParams.getBillFlag());
        // The key and the getter both spell SeletedGoods, so the server receives that exact key.
        parameters.put("SeletedGoods", headParams.getSeletedGoods());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("GoodsLike", headParams.getGoodsLike());
        JsonObjectRequest stringRequest = this.getJsonObjectRequest(Config.URL.POST_DELIVERY_FOODS_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Returning here keeps a null reply from reaching toString.
            mHandler.sendEmptyMessage(1);
            return;
        }
        try{
            String json = jsonObject.toString();
            // The reply text is bound to BusinessFoodList; a mismatch throws into the catch below
            // and sends code 2.
            entity = GsonUtil.getGsonInstance().fromJson(json,BusinessFoodList.class);
            if (entity == null){
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessage(0);
        }catch (Exception e){
            mHandler.sendEmptyMessage(2);
        }
    }


    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    /**
     * 获取数据回调函数
     */
    public interface FoodListTaskBackListener{
        public abstract void getWebDataBack(BusinessFoodList entity);
    }

}
