/*
 * Carries a reply made of a return code, a message and a list of DeliveryHistoryResultData rows.
 * The setter keeps the list reference it is given rather than copying it, so later changes to that
 * list show through getResultData.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.util.List;

public class BusinessDeliveryHistoryList {
	private String CodeReturn;
	private String Message;
	private List<DeliveryHistoryResultData> ResultData;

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

	public List<DeliveryHistoryResultData> getResultData() {
		return ResultData;
	}

	public void setResultData(List<DeliveryHistoryResultData> ResultData) {
		this.ResultData = ResultData;
	}
}
