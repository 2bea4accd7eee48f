/*
 * Shared reply envelope with an integer return code, a message and the result payload kept as a
 * raw string. The upload task fills it through GsonUtil and passes it to its listener as it is.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventoryCommonResponseBean {
    /**
     * With Gson, a reply that lacks this key leaves the field at its Java default of 0.
     */
    private int CodeReturn;
    private String Message;
    private String ResultData;

    public int getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(int CodeReturn) {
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
