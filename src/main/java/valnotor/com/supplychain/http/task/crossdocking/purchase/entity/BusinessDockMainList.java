/*
 * Holds a parsed server reply with a string return code, a message and a list of
 * DockMainListResultData rows. Nothing here defaults the list, so it reads as null until it is
 * set.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import java.util.List;

public class BusinessDockMainList {

    private String CodeReturn;
    private String Message;
    private List<DockMainListResultData> ResultData;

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

    public List<DockMainListResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<DockMainListResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
