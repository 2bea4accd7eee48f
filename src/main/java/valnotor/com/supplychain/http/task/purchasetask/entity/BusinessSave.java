/*
 * Wraps the reply to a save: a return code, a message and a ResultData that is a single string
 * rather than an object or list.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class BusinessSave {

    private String CodeReturn;
    private String Message;
    /**
     * Held as raw text, so any number or id inside it has to be parsed by the caller.
     */
    private String ResultData;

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

    public String getResultData() {
        return ResultData;
    }

    public void setResultData(String ResultData) {
        this.ResultData = ResultData;
    }
}
