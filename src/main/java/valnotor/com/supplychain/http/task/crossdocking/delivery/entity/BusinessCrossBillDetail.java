/*
 * Holds a cross bill detail reply: a return code, a message, and one BillResultData object as its
 * result rather than a list. The accessors read and write the fields with no checks.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class BusinessCrossBillDetail {
	private String CodeReturn;
	private BillResultData ResultData;
	private String Message;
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
