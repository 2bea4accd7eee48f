/*
 * Reply envelope whose ResultData is a single String rather than an object or a list, so any
 * structured payload inside it must be parsed by the caller. Unlike ReviewOrderDetailsEntity, it
 * is not Serializable.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderEntity {

    private String CodeReturn;
    private String Message;
    private String ResultData;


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

    public String getResultData() {
        return ResultData;
    }

    public void setResultData(String resultData) {
        ResultData = resultData;
    }
}
