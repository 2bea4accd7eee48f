/*
 * Saves a request slip: the header fields and the goods list from a SavePleaseOrderParam are sent
 * to the save endpoint. The server's reply is parsed into a ReSavePleaseOrder.
 * startSavePleaseOrderTask fills the parameters and queues the request inside one try block.
 * getWebData posts handler code 0, 1 or 2. The hooks then hand the listener the parsed reply on
 * success, or null on no network or failure.
 */
package valnotor.com.supplychain.http.task.one;

import com.android.volley.toolbox.JsonObjectRequest;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.VolleySingleton;
import valnotor.com.supplychain.http.BaseTask;
import valnotor.com.supplychain.http.task.one.entity.ReSavePleaseOrder;
import valnotor.com.supplychain.http.task.one.entity.SavePleaseOrderParam;

import org.json.JSONObject;

/**
 * 供应链保存请求单
 */
public class SavePleaseOrderTask extends BaseTask {
    /**
     * Assigned first inside the try, so it is set even if building the parameters throws later.
     */
    private SavePleaseOrderBackListener mCallBack;//回调接口

    /**
     * Holds the reply from the last successful parse. It is not reset when a parse throws.
     */
    private ReSavePleaseOrder entity = null;

    public void startSavePleaseOrderTask(SavePleaseOrderBackListener callBack,
                                         SavePleaseOrderParam savePleaseOrderParam) {
        // If anything in this block throws, the empty catch ends the call. No request is queued
        // and the listener is never called.
        try {
            mCallBack = callBack;
            parameters.put("ChainOrgId", savePleaseOrderParam.getChainOrgId());//连锁机构ID
            parameters.put("OrderBId", savePleaseOrderParam.getOrderBId());//单据编号
            parameters.put("OcurrDate", savePleaseOrderParam.getOcurrDate());//单据日期
            parameters.put("AcceptorOrg", savePleaseOrderParam.getAcceptorOrg());//请求机构
            parameters.put("AcceptorOrgDep", savePleaseOrderParam.getAcceptorOrgDep());//部门
            parameters.put("SupplierOrg", savePleaseOrderParam.getSupplierOrg());//供应商
            parameters.put("AcceptDate", savePleaseOrderParam.getAcceptDate());//日期
            parameters.put("OperatorId", savePleaseOrderParam.getOperatorId());//操作人ID
            // The param's summary is sent under the Note key.
            parameters.put("Note", savePleaseOrderParam.getSummary());//摘要
            parameters.put("LinkId", savePleaseOrderParam.getLinkId());//主表ID
            parameters.put("LinkBillType", savePleaseOrderParam.getLinkBillType());//源单类别
            // The goods list is serialized to a JSON string with Gson, so it travels as a single
            // string value rather than as nested JSON.
            parameters.put("GoodsList", GsonUtil.getGsonInstance().toJson(savePleaseOrderParam.getGoodsList()));//商品list

            JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(Config.URL.POST_SAVE_PLEASE_ORDER);
            VolleySingleton.getVolleySingleton(MyApplication.instance
                    .getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void getWebData(JSONObject response) {
        if (response == null) {
            mHandler.sendEmptyMessage(1);// 未获取到后台数据
            return;
        }
        try {
            String tmp = response.toString();
            entity = GsonUtil.getGsonInstance().fromJson(tmp, ReSavePleaseOrder.class);// 进行json解析
            // A null from Gson is reported with the same code 2 as a thrown parse error.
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
        // The listener gets null with no toast, unlike in the no-network hook.
        mCallBack.getWebDataBack(null);
    }

    public interface SavePleaseOrderBackListener {
        void getWebDataBack(ReSavePleaseOrder entity);
    }

}
