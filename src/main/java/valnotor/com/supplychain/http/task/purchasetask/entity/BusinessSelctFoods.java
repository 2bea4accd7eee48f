/*
 * Carries a return code, a message and a list of ReSelectFood rows, matching the shape of the two
 * bill detail wrappers.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

public class BusinessSelctFoods {

    private String CodeReturn;
    private String Message;
    /**
     * Null until set. An empty list and an absent one are different states that the caller must
     * tell apart.
     */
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
