/*
 * Requests an order's goods list over HTTP, either one page at a time or with all pages joined
 * into one reply. startOrderDetailTask fills the inherited parameters map and queues a JSON
 * request. getWebData parses the reply into a BusinessOrderDetail and signals the handler, and the
 * result methods pass the parsed object or null to the stored listener. startAllOrderDetailTask
 * chains page requests by wrapping the caller's listener in one of its own.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessOrderDetail;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.OrderDetailHeadParams;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailTask extends BaseTask {

    private BusinessOrderDetail entity;
    private OrderDetailTaskBackListener mCallBack;

    public void startOrderDetailTask(OrderDetailTaskBackListener backListener, OrderDetailHeadParams headParams) {
        mCallBack = backListener;

        parameters.put("ChainOrgId", headParams.getChainOrgId());
        parameters.put("ContactId", headParams.getContactId());
        parameters.put("ParentGoodsId", headParams.getParentGoodsId());
        parameters.put("SupplierId", headParams.getSupplierId());
        parameters.put("OrgId", headParams.getOrgId());
        parameters.put("BId", headParams.getBId());
        parameters.put("BillFlag", headParams.getBillFlag());
        // The key SeletedGoods is filled from getSelectedGoods, and it is the key string that is
        // put into the parameters map.
        parameters.put("SeletedGoods", headParams.getSelectedGoods());
        parameters.put("PageBeginIndex", headParams.getPageBeginIndex());
        parameters.put("PageSize", headParams.getPageSize());
        parameters.put("GoodsLike", headParams.getGoodsLike());

        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest
                (Config.URL.POST_DOCK_PURCHASE_GOODS_LIST);

        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext())
                .addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Asks for the order's goods page after page, from row 1, until a page shorter than PageSize
     * comes back, and calls back once: with all the rows in the last reply, or with the failed
     * reply. Each page gets its own instance.
     */
    public void startAllOrderDetailTask(final OrderDetailTaskBackListener backListener, final OrderDetailHeadParams headParams) {
        // Rows from every page collect here. The wrapper listener passes itself on as this to each
        // new page request, so all pages add into this one list.
        final List<ReSelectFood> goods = new ArrayList<ReSelectFood>();
        startOrderDetailTask(new OrderDetailTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessOrderDetail page) {
                // Only a reply with CodeReturn "0" and non-null ResultData is collected. Any other
                // reply, null included, goes straight to the caller, and rows gathered from
                // earlier pages are dropped.
                if (page != null && "0".equals(page.getCodeReturn()) && page.getResultData() != null) {
                    goods.addAll(page.getResultData());
                    // A full page means more rows may follow. With PageSize "20", starting at row
                    // 1, a 20-row page leaves 20 rows collected and asks again from "21". A later
                    // 7-row page is short, so the reply carries 27 rows. PageSize must parse as an
                    // int, or parseInt throws inside this callback.
                    if (page.getResultData().size() >= Integer.parseInt(headParams.getPageSize())) {
                        // This writes into the caller's head params, so after the run they hold
                        // the last index that was requested.
                        headParams.setPageBeginIndex(String.valueOf(goods.size() + 1));
                        new OrderDetailTask().startOrderDetailTask(this, headParams);
                        return;
                    }
                    // The last page's reply object becomes the result, with its ResultData
                    // replaced by the combined list, so its other fields come from the final page.
                    page.setResultData(goods);
                }
                backListener.getWebDataBack(page);
            }
        }, headParams);
    }

    @Override
    public void getWebData(JSONObject jsonObject) {
        // The codes follow the other tasks: 1 for no JSON, 2 for a parse failure or null result,
        // and 0 once entity is set.
        if (jsonObject == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            try {
                String jsonString = jsonObject.toString();

                entity = GsonUtil.getGsonInstance().fromJson(jsonString, BusinessOrderDetail.class);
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
        MyToast.show("请检查网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }

    public interface OrderDetailTaskBackListener {
        void getWebDataBack(BusinessOrderDetail object);
    }
}
