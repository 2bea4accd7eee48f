/*
 * Loads the query history list for a store, filtered by bill type and a begin/end time, one page
 * at a time. The reply is parsed into a HistoryEntity. startHistoryListTask keeps the listener and
 * fills eight parameters before queuing the request. getWebData logs the raw reply, parses it and
 * posts handler code 0 on success, 1 when the reply is null and 2 when parsing fails. The success
 * hook forwards the entity, and the other two hooks forward null.
 */
package valnotor.com.supplychain.http.task.one;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.LogUtils;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.one.entity.HistoryEntity;
import valnotor.com.supplychain.http.task.one.entity.HistoryListParam;

import org.json.JSONObject;

/**
 * 供应链查询历史
 */
public class HistoryListTask extends BaseTask {
    /**
     * Needs to be set through startHistoryListTask first, because every hook dereferences it
     * directly.
     */
    private HistoryListBackListener mCallBack;//回调接口

    /**
     * Not cleared between requests, so after a failed parse it still holds the previous page.
     */
    private HistoryEntity entity = null;

    public void startHistoryListTask(HistoryListBackListener callBack,
                                      HistoryListParam orderListParam) {
        mCallBack = callBack;
        parameters.put("ChainOrgId", orderListParam.getChainOrgId());//连锁机构ID
        parameters.put("OrgId", orderListParam.getOrgId());//门店的机构ID
        parameters.put("ContactId", orderListParam.getContactId());//联络点的机构ID
        // BillType is the only filter that HistoryListTask sends but ContractListTask does not.
        parameters.put("BillType", orderListParam.getBillType());//单据类型
        parameters.put("BeginTime", orderListParam.getBeginTime());//开始时间
        parameters.put("EndTime", orderListParam.getEndTime());//结束时间
        parameters.put("PageSize", orderListParam.getPageSize());//每页显示条数
        parameters.put("PageBeginIndex", orderListParam.getPageBeginIndex());//当前页
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_HISTORY_LIST);
        VolleySingleton.getVolleySingleton(MyApplication.instance
                .getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void getWebData(JSONObject response) {
        if (response == null) {
            mHandler.sendEmptyMessage(1);// 未获取到后台数据
            return;
        }
        try {
            String tmp = response.toString();
            // The whole raw reply is written to the debug log before parsing, so a body that later
            // fails to parse can still be inspected.
            LogUtils.d(tmp);
            entity = GsonUtil.getGsonInstance().fromJson(tmp, HistoryEntity.class);// 进行json解析
            // Gson may return null without throwing. That case gets the same code 2 as an
            // exception.
            if (entity == null) {
                mHandler.sendEmptyMessage(2);// 解析后台数据失败
                return;
            }
            mHandler.sendEmptyMessage(0);// 从后台完成数据获取
        } catch (Exception e) {
            mHandler.sendEmptyMessage(2);// 解析后台数据失败
        }

    }

    @Override
    public void getSuccessTask() {
        // 成功从后台获取到数据后,回调给调用方进行UI更新
        mCallBack.getWebDataBack(entity);
    }

    @Override
    public void getNoNetTask() {
        MyToast.show("请检查您的网络连接");
        mCallBack.getWebDataBack(null);
    }

    @Override
    public void getFailTask() {
        // Unlike the no-network hook, no toast is shown here. The listener only receives null.
        mCallBack.getWebDataBack(null);
    }

    public interface HistoryListBackListener {
        void getWebDataBack(HistoryEntity entity);
    }

}
