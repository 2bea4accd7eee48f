/*
 * Wraps a reply made of a return code, a message and a list of MainListResultData rows. The getter
 * returns the stored list itself, so changes made through it show up in this object.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import java.util.List;

public class BusinessDeliveryDockMainList {

    private String CodeReturn;
    private String Message;
    private List<MainListResultData> ResultData;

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

    public List<MainListResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<MainListResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
