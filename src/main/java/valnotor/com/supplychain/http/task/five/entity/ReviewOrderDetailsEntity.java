/*
 * Serializable reply envelope that pairs a CodeReturn string and a Message with one
 * ReviewOrderDetails result. These are the same three top-level keys that InventoryGetFoodsTask
 * reads by hand. Java serialization of an instance succeeds only if ResultData is null or is
 * itself serializable.
 */
package valnotor.com.supplychain.http.task.five.entity;

import java.io.Serializable;

public class ReviewOrderDetailsEntity implements Serializable {
    private String CodeReturn;
    private String Message;
    private ReviewOrderDetails ResultData;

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

    public ReviewOrderDetails getResultData() {
        return ResultData;
    }

    public void setResultData(ReviewOrderDetails resultData) {
        ResultData = resultData;
    }
}
