/*
 * Holds one reply: a return code, a message and a list of ReSelectFood lines. Every field is
 * stored as given with no checks or defaults, so a field never set reads back as null.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.util.List;

public class SelectFoodEntity {

    private String CodeReturn;
    private String Message;
    private List<ReSelectFood> ResultData;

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

    public List<ReSelectFood> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ReSelectFood> ResultData) {
        this.ResultData = ResultData;
    }

}
