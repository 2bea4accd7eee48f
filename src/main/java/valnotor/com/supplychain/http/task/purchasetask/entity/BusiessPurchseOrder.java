/*
 * Wraps a response made of a return code, a message and a list of PurchaseOrderRestult rows, and
 * renders all three in toString.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import java.util.List;

public class BusiessPurchseOrder {

    private String CodeReturn;
    private String Message;
    private List<PurchaseOrderRestult> ResultData;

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

    public List<PurchaseOrderRestult> getResultData() {
        return ResultData;
    }

    public void setResultData(List<PurchaseOrderRestult> ResultData) {
        this.ResultData = ResultData;
    }

    @Override
    public String toString() {
        // Null fields print as "null". CodeReturn prints bare and Message in quotes. The list
        // prints through each row's own toString, and PurchaseOrderRestult does not override it,
        // so rows show as class name and hash.
        return "BusiessPurchseOrder{" +
                "CodeReturn=" + CodeReturn +
                ", Message='" + Message + '\'' +
                ", ResultData=" + ResultData +
                '}';
    }
}
