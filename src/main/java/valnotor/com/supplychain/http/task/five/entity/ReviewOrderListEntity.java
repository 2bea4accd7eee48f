/*
 * Reply envelope that carries a CodeReturn, a Message and a list of ReviewOrderList rows.
 */
package valnotor.com.supplychain.http.task.five.entity;

import java.util.List;

public class ReviewOrderListEntity {

    private String CodeReturn;
    private String Message;
    private List<ReviewOrderList> ResultData;

    public String getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(String codeReturn) {
        CodeReturn = codeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ReviewOrderList> getResultData() {
        return ResultData;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getResultData, and a null argument is kept as null.
     */
    public void setResultData(List<ReviewOrderList> resultData) {
        ResultData = resultData;
    }
}
