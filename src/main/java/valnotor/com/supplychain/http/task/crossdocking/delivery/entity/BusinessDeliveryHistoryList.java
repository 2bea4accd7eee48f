/*
 * Wraps a delivery history reply: a return code, a message, and a list of
 * DeliveryHistoryListResultData rows. The setter stores the given list as it is, and the getter
 * returns that same list, or null if none was set.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import java.util.List;

public class BusinessDeliveryHistoryList {
    private String CodeReturn;
    private String Message;
    private List<DeliveryHistoryListResultData> ResultData;

    public String getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(String CodeReturn) {
        this.CodeReturn = CodeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<DeliveryHistoryListResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<DeliveryHistoryListResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
