/*
 * Wraps a response of return code, message and a single BillResultData object rather than a list.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization of an instance succeeds only if the
 * BillResultData held in ResultData can be serialized too.
 */
public class BusinessBillDetail implements Serializable{

    private String CodeReturn;
    private String Message;
    private BillResultData ResultData;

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

    public BillResultData getResultData() {
        return ResultData;
    }

    public void setResultData(BillResultData ResultData) {
        this.ResultData = ResultData;
    }

}
