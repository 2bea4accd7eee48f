/*
 * Carries a reply made of a return code, a message and a list of DeliveryPleaseOrderResultData
 * rows. The setter assigns the caller's list directly without copying it. Nothing is validated, so
 * a null or empty list passes through unchanged.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.util.List;

public class BusinessDeliveryPleaseOrder {
	private String CodeReturn;
	private String Message;
	private List<DeliveryPleaseOrderResultData> ResultData;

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

	public List<DeliveryPleaseOrderResultData> getResultData() {
		return ResultData;
	}

	public void setResultData(List<DeliveryPleaseOrderResultData> ResultData) {
		this.ResultData = ResultData;
	}
}
