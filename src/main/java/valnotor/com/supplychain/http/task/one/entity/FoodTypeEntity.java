/*
 * Holds one reply: a return code, a message and a list of ReFoodType rows. Each value is stored as
 * given with no checks or defaults, so fields that were never set read back as null.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.util.List;

public class FoodTypeEntity {

    private String CodeReturn;
    private String Message;
    private List<ReFoodType> ResultData;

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

    public List<ReFoodType> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ReFoodType> ResultData) {
        this.ResultData = ResultData;
    }

}
