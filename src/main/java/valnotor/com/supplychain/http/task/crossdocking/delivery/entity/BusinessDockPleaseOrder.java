/*
 * Wraps a dock please-order reply made of a return code, a message and a list of
 * DockPleaseOrderResultData rows, with plain accessors.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import java.util.List;

public class BusinessDockPleaseOrder {
    private String CodeReturn;
    private String Message;
    /**
     * The list is stored and returned by reference, and it is null until a setter or a parser
     * fills it.
     */
    private List<DockPleaseOrderResultData> ResultData;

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

    public List<DockPleaseOrderResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<DockPleaseOrderResultData> ResultData) {
        this.ResultData = ResultData;
    }
}
