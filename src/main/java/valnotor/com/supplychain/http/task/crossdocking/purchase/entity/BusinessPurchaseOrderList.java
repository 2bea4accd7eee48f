/*
 * Holds a parsed server reply whose result is a list of PurchaseOrderResultData rows next to a
 * string return code and message. All three fields start null and are filled only through the
 * setters or by reflection-based parsing.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import java.util.List;

public class BusinessPurchaseOrderList {

    private String CodeReturn;
    private String Message;
    private List<PurchaseOrderResultData> ResultData;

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

    public List<PurchaseOrderResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<PurchaseOrderResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
