/*
 * Wraps a response of return code, message and a list of ReSelectFood rows, in the same shape as
 * BusinessOrderBillDetail and BusinessSelctFoods.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

public class BusinessHistoryBillDetail {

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

    /**
     * The setter keeps the given list itself rather than a copy, so later changes the caller makes
     * to it show through getResultData.
     */
    public void setResultData(List<ReSelectFood> ResultData) {
        this.ResultData = ResultData;
    }
}
