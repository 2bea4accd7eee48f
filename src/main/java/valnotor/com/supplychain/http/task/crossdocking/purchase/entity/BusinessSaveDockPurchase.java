/*
 * Holds the reply that SaveDockPurchaseTask parses after a save: return code, message and a result
 * that is one string, not an object or list. The task's listener receives null instead of an
 * instance on its no-network and failure paths.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class BusinessSaveDockPurchase {

    private String CodeReturn;
    private String Message;
    private String ResultData;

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

    public String getResultData() {
        return ResultData;
    }

    public void setResultData(String ResultData) {
        this.ResultData = ResultData;
    }
}
