/*
 * Carries a return code, a message and a list of ReSelectFood rows, with the same three fields and
 * accessors as BusinessHistoryBillDetail.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

public class BusinessOrderBillDetail {

    private String CodeReturn;
    private String Message;
    /**
     * Stays null until set, so code that loops over the rows has to check for null before
     * iterating.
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
