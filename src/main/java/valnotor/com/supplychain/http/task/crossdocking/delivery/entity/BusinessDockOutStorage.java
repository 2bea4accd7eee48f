/*
 * Wraps a dock out-storage reply made of a return code, a message and a list of
 * DockOutStorageResultData rows, with plain accessors.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import java.util.List;

public class BusinessDockOutStorage {
    private String CodeReturn;
    private String Message;
    /**
     * Holds the list itself, so edits made through the getter change this object, and the field
     * reads null until it is set.
     */
    private List<DockOutStorageResultData> ResultData;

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

    public List<DockOutStorageResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<DockOutStorageResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
