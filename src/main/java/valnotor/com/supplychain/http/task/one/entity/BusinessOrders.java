/*
 * Holds one reply: a return code, a message and a list of ResultData rows, each set and read as-is
 * with no checks, so unset fields read back as null. toString prints all three fields in one line.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.util.List;

public class BusinessOrders {

    private String CodeReturn;
    private String Message;
    private List<ResultData> ResultData;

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

    public List<ResultData> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ResultData> ResultData) {
        this.ResultData = ResultData;
    }

    @Override
    public String toString() {
        // The list prints through List.toString, which calls each element's toString. ResultData
        // does not override toString, so each row shows as its class name and hash code rather
        // than its fields.
        return "BusinessOrders{" +
                "CodeReturn='" + CodeReturn + '\'' +
                ", Message='" + Message + '\'' +
                ", ResultData=" + ResultData +
                '}';
    }
}
