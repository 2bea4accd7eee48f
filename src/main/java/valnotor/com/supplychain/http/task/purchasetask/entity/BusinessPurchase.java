/*
 * Wraps a return code, a message and a list of ResultData rows, and prints all three in toString.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import java.util.List;

public class BusinessPurchase {

    private String CodeReturn;
    private String Message;
    /**
     * The field shares its name with its element type ResultData. Java keeps type and variable
     * names apart, so both resolve.
     */
    private List<ResultData> ResultData;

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

    /**
     * The accessors are named getResult and setResult rather than after the field, so bean-style
     * tools see a property called result.
     */
    public List<ResultData> getResult() {
        return ResultData;
    }

    public void setResult(List<ResultData> result) {
        ResultData = result;
    }

    @Override
    public String toString() {
        return "BusinessPurchase{" +
                "CodeReturn='" + CodeReturn + '\'' +
                ", Message='" + Message + '\'' +
                ", ResultData=" + ResultData +
                '}';
    }
}
