/*
 * Holds a parsed server reply for a purchase history list: a string return code and message plus a
 * list of PurchaseHistoryListResultData rows carrying bill, supplier, store and department fields.
 * The list stays null until set.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import java.util.List;

public class BusinessPurchaseHistoryList {

    private String CodeReturn;
    private String Message;
    private List<PurchaseHistoryListResultData> ResultData;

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

    public List<PurchaseHistoryListResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<PurchaseHistoryListResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
