/*
 * Holds one reply: a return code, a message and a list of ReHistory rows. Every field is stored
 * exactly as given with no checks or defaults, so a field never set reads back as null.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.util.List;

public class HistoryEntity {

    private String CodeReturn;
    private String Message;
    private List<ReHistory> ResultData;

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

    public List<ReHistory> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ReHistory> ResultData) {
        this.ResultData = ResultData;
    }
}
