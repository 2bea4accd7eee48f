/*
 * Loads a page of selectable goods for an inventory and returns them as an InventorySelectBean of
 * ReSelectFood rows. The start method copies nine values from InventoryFreeAddGoodsParams into the
 * inherited parameters map and queues the request; these include SeletedGoods, the paging values
 * and GoodsLike. Unlike its sibling tasks, it parses the reply by hand with org.json in parseJSON
 * rather than with Gson. The parsed bean sits in the entity field, which getSuccessTask later
 * hands to the listener. The no-network and failure paths hand over null instead.
 */
package valnotor.com.supplychain.http.task.inventorytask;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryFreeAddGoodsParams;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySelectBean;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryGetFoodsTask extends BaseTask {
    private InventorySelectBean entity;
    private SelectFoodTaskBackListener mCallBack;

    public interface SelectFoodTaskBackListener {
        void getWebDataBack(InventorySelectBean ret);
    }

    public void startSelectFoodsTask(SelectFoodTaskBackListener callBack, InventoryFreeAddGoodsParams params) {
        this.mCallBack = callBack;

        parameters.put("ChainOrgId", params.getChainOrgId());
        parameters.put("ContactId", params.getContactId());
        parameters.put("ParentGoodsId", params.getParentGoodsId());
        parameters.put("InventoryId", params.getInventoryId());
        parameters.put("OrgId", params.getOrgId());
        parameters.put("SeletedGoods", params.getSeletedGoods());
        parameters.put("PageBeginIndex", params.getPageBeginIndex());
        parameters.put("PageSize", params.getPageSize());
        parameters.put("GoodsLike", params.getGoodsLike());

        String url = Config.URL.POST_INVENTORY_GET_GOODS;
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(url);

        VolleySingleton.getVolleySingleton(MyApplication.instance.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        if (null == response) {
            this.mHandler.sendEmptyMessage(1);
            return;
        }
        try {
            String json = response.toString();

            // parseJSON catches JSONException itself and returns null, so a malformed body reaches
            // the null check below and sends 2. The catch further down only sees exceptions other
            // than JSONException.
            entity = parseJSON(json);

            if (null == entity) {
                this.mHandler.sendEmptyMessage(2);
                return;
            } else {
                this.mHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            this.mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * This assigns the entity field directly as well as returning it. On a JSONException null is
     * returned instead of the bean. For example, a missing "Price" in the third row makes the
     * whole parse fail, and the two rows already parsed are dropped.
     */
    private InventorySelectBean parseJSON(String json) {
        entity = new InventorySelectBean();
        List<ReSelectFood> list = new ArrayList<>();
        ReSelectFood food;
        try {
            JSONObject jsonObj = new JSONObject(json);

            // getInt fails when CodeReturn is missing or cannot be read as an int, and that makes
            // the whole reply count as a failure even if ResultData is well formed.
            int codeReturn = jsonObj.getInt("CodeReturn");
            String message = jsonObj.getString("Message");
            JSONArray resultData = jsonObj.getJSONArray("ResultData");

            // The integer code is turned back into text because the bean stores it as a String; a
            // reply code of 0 becomes "0".
            entity.setCodeReturn(codeReturn + "");
            entity.setMessage(message);

            // An empty ResultData array yields a bean with an empty list, which still counts as
            // success and sends 0.
            for (int i = 0; i < resultData.length(); i++) {
                JSONObject foodObj = resultData.getJSONObject(i);
                food = new ReSelectFood();
                // RowNum must be readable as an int; every other column is read with getString.
                food.setRowNum(foodObj.getInt("RowNum"));
                food.setGoodsId(foodObj.getString("GoodsId"));
                food.setGoodsNo(foodObj.getString("GoodsNo"));
                // Server keys differ from bean names here: GoodsName fills FullName and CheckQty
                // fills Qty. Renaming either side without the other breaks the match, and a
                // missing key fails the entire parse.
                food.setFullName(foodObj.getString("GoodsName"));
                food.setUnit(foodObj.getString("Unit"));
                food.setRate(foodObj.getString("Rate"));
                food.setPrice(foodObj.getString("Price"));
                food.setQty(foodObj.getString("CheckQty"));
                list.add(food);
            }
            entity.setResultData(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entity;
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
}
