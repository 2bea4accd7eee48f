/*
 * Holds one reply envelope: a return code and a message as text, plus a single
 * DeliveryBillDetailResult payload. The accessors read and write the fields directly with no
 * checks, so any field that was never set reads back as null.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class BusinessDeliveryBillDetail {

	private String CodeReturn;
	private String Message;
	private DeliveryBillDetailResult ResultData;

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

	public DeliveryBillDetailResult getResultData() {
		return ResultData;
	}

	public void setResultData(DeliveryBillDetailResult ResultData) {
		this.ResultData = ResultData;
	}
}
