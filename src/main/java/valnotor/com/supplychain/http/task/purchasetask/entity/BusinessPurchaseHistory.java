/*
 * Wraps a return code, a message and a list of PurchaseHistoryResult rows, and shows all three in
 * toString.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import java.util.List;

public class BusinessPurchaseHistory {

    private String CodeReturn;
    private String Message;
    private List<PurchaseHistoryResult> ResultData;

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

    public List<PurchaseHistoryResult> getResultData() {
        return ResultData;
    }

    public void setResultData(List<PurchaseHistoryResult> ResultData) {
        this.ResultData = ResultData;
    }

    @Override
    public String toString() {
        // CodeReturn prints without quotes and Message with them. PurchaseHistoryResult has no
        // toString, so each row in the list prints as its class name and hash.
        return "BusinessPurchaseHistory{" +
                "CodeReturn=" + CodeReturn +
                ", Message='" + Message + '\'' +
                ", ResultData=" + ResultData +
                '}';
    }
}
