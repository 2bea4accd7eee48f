/*
 * Receives the parsed login reply in LoginTask.getWebData, which hands it to the listener on
 * success. A key missing from the reply leaves its field null.
 */
package valnotor.com.supplychain.http.task.two.entity;

/**
 * 登陆的返回类
 */
public class ReLoginEntity {

    /**
     * The return code is kept as text, so checks against it must compare strings.
     */
    private String CodeReturn;
    private String Message;
    private ResultData ResultData;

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

    public ResultData getResultData() {
        return ResultData;
    }

    public void setResultData(ResultData resultData) {
        ResultData = resultData;
    }
}
