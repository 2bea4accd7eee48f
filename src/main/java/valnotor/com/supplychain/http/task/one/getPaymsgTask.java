/*
 * Keeps a callback and a message string, and logs any non-null JSON reply it is given. The success
 * hook calls the callback with an empty message, and the other two hooks do nothing.
 */
package valnotor.com.supplychain.http.task.one;

import valnotor.com.supplychain.common.LogUtils;
import valnotor.com.supplychain.http.BaseTask;

import org.json.JSONObject;

public class getPaymsgTask extends BaseTask {
    private PayMesBack mPayMesBack;
    private String msg;

    /**
     * Only stores its arguments. No request is built or queued here.
     */
    public void startNetWork(String msg , PayMesBack callBack ){
        mPayMesBack = callBack;
        this.msg = msg;
    }

    @Override
    public void getWebData(JSONObject response) {
        // A null reply posts code 1. A non-null reply is logged and no handler message is sent.
        if (response == null) {
            mHandler.sendEmptyMessage(1);// 未获取到后台数据
            return;
        }
        String tmp = response.toString();
        LogUtils.d(tmp);
    }

    @Override
    public void getSuccessTask() {
        mPayMesBack.backPayMsg("");
    }

    @Override
    public void getNoNetTask() {

    }

    @Override
    public void getFailTask() {

    }
    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface PayMesBack{
        void backPayMsg(String msg);
    }
}
