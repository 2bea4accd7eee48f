/*
 * Fetches the goods list for a cross-docking delivery with an HTTP POST and passes the parsed
 * reply to a listener. startGoodsListTask copies the head params into the inherited parameters map
 * and queues a Volley request. Later, getWebData turns the JSON reply into a BusinessGoodsList and
 * posts a status code to the inherited handler. One of the three hooks then gives the listener the
 * entity or null. Each instance keeps one listener and one parsed reply in fields, and
 * startAllGoodsListTask builds a fresh instance for each further page.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery;

import android.os.Message;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessGoodsList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.GoodsListHeadParams;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GoodsListTask extends BaseTask{
    /**
     * Set by startGoodsListTask. Starting twice on one instance replaces it, so both replies would
     * reach the later listener.
     */
    private GoodsListTaskBackListener mCallBack;
    /**
     * Written in getWebData before the success code is posted, and read by getSuccessTask.
     */
    private BusinessGoodsList entity;
    public void startGoodsListTask(GoodsListTaskBackListener callback,GoodsListHeadParams goodsListHeadParams){
        mCallBack = callback;
        parameters.put("ChainOrgId",goodsListHeadParams.getChainOrgId());
        parameters.put("ContactId",goodsListHeadParams.getContactId());
        parameters.put("ParentGoodsId",goodsListHeadParams.getParentGoodsId());
        parameters.put("SupplierId",goodsListHeadParams.getSupplierId());
        parameters.put("OrgId",goodsListHeadParams.getOrgId());
        parameters.put("BId",goodsListHeadParams.getBId());
        parameters.put("BillFlag",goodsListHeadParams.getBillFlag());
        parameters.put("SeletedGoods",goodsListHeadParams.getSeletedGoods());
        parameters.put("PageBeginIndex",goodsListHeadParams.getPageBeginIndex());
        parameters.put("PageSize",goodsListHeadParams.getPageSize());
        parameters.put("GoodsLike",goodsListHeadParams.getGoodsLike());
        JsonObjectRequest request = getJsonObjectRequest(Config.URL.POST_DOCK_DELIVERY_GOODS_LIST);
        // This only queues the request, so the method returns before any callback runs.
        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Asks for the goods page after page, from row 1, until a page shorter than PageSize comes
     * back, and calls back once: with all the rows in the last reply, or with the failed reply.
     */
    public void startAllGoodsListTask(final GoodsListTaskBackListener callback, final GoodsListHeadParams goodsListHeadParams){
        final List<ReSelectFood> goods = new ArrayList<ReSelectFood>();
        // The first page uses the PageBeginIndex already set on the params.
        startGoodsListTask(new GoodsListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessGoodsList page) {
                // A null page, a CodeReturn other than "0" or a null ResultData reaches the caller
                // as it is, and rows from earlier pages are dropped.
                if (page != null && "0".equals(page.getCodeReturn()) && page.getResultData() != null) {
                    goods.addAll(page.getResultData());
                    // A page as long as PageSize may have more rows after it. With PageSize "20",
                    // a reply of 20 rows asks again from row 21, and a later reply of 7 ends the
                    // loop with 27 rows. Integer.parseInt throws if PageSize is not a whole
                    // number.
                    if (page.getResultData().size() >= Integer.parseInt(goodsListHeadParams.getPageSize())) {
                        // This changes the caller's params object in place, so afterwards it holds
                        // the start index of the last page asked for.
                        goodsListHeadParams.setPageBeginIndex(String.valueOf(goods.size() + 1));
                        // The same listener is passed on, so the gathered list keeps growing.
                        new GoodsListTask().startGoodsListTask(this, goodsListHeadParams);
                        return;
                    }
                    // The last reply carries every gathered row, so the caller sees its CodeReturn
                    // and Message.
                    page.setResultData(goods);
                }
                callback.getWebDataBack(page);
            }
        }, goodsListHeadParams);
    }

    public interface GoodsListTaskBackListener{
        void getWebDataBack(BusinessGoodsList entity);
    }
    @Override
    public void getWebData(JSONObject s) {
        if (s == null) {
            Message msg3 = new Message();
            msg3.what = 1;
            mHandler.sendMessage(msg3);
        } else {
            try {
                String result = s.toString();
                entity = GsonUtil.getGsonInstance().fromJson(result, BusinessGoodsList.class);
                if (entity == null) {
                    Message msg2 = new Message();
                    msg2.what = 2;
                    mHandler.sendMessage(msg2);
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg2 = new Message();
                msg2.what = 2;
                mHandler.sendMessage(msg2);
            }

        }
    }

    @Override
    public void getSuccessTask() {
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        // After the toast the listener gets null, just as in getFailTask, so it cannot tell the
        // two cases apart.
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        mCallBack.getWebDataBack(null);
    }
}
