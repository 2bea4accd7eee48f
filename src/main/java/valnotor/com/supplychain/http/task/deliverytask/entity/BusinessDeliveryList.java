/*
 * Carries a reply made of a return code, a message and a list of DeliveryListResultData rows.
 * setResultData stores the caller's list itself without copying it, and an unset list reads back
 * as null, not as an empty list.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.util.List;

public class BusinessDeliveryList {
	private String CodeReturn;
	private String Message;
	private List<DeliveryListResultData> ResultData;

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

	public List<DeliveryListResultData> getResultData() {
		return ResultData;
	}

	public void setResultData(List<DeliveryListResultData> ResultData) {
		this.ResultData = ResultData;
	}
}
