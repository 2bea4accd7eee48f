/*
 * Holds the reply to a delivery save, filled by Gson in SaveDockDeliveryTask: a return code, a
 * message, and a result held as a single string rather than a list.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class BusinessSaveDockDelivery {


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
