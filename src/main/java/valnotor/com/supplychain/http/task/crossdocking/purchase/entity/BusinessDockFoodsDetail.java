/*
 * Holds a parsed server reply with a string return code and message, and a single
 * BillDetailResultData object as the result rather than a list as in the neighbouring reply
 * classes.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class BusinessDockFoodsDetail {

    private BillDetailResultData ResultData;
    private String CodeReturn;
    private String Message;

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

    public BillDetailResultData getResultData() {
        return ResultData;
    }

    public void setResultData(BillDetailResultData ResultData) {
        this.ResultData = ResultData;
    }
}
