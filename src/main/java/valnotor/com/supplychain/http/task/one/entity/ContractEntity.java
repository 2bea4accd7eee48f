/*
 * Holds one reply: a return code, a message and a list of ReContract rows. All three are stored
 * exactly as given, with no checks or defaults, so any field never set reads back as null.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.util.List;

public class ContractEntity {

    private String CodeReturn;
    private String Message;
    /**
     * The element type here is ReContract, not ResultData, even though the field keeps the name
     * ResultData used by the other reply classes.
     */
    private List<ReContract> ResultData;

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

    public List<ReContract> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ReContract> ResultData) {
        this.ResultData = ResultData;
    }
}
