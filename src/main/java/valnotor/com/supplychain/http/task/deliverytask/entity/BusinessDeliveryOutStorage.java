/*
 * Carries a reply made of a return code, a message and a list of DeliveryOutStorageResultData
 * rows. The list is stored by reference, so the holder and every caller share one list. Any field
 * that was never assigned reads back as null.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.util.List;

public class BusinessDeliveryOutStorage {
	private String CodeReturn;
	private String Message;
	private List<DeliveryOutStorageResultData> ResultData;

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

	public List<DeliveryOutStorageResultData> getResultData() {
		return ResultData;
	}

	public void setResultData(List<DeliveryOutStorageResultData> ResultData) {
		this.ResultData = ResultData;
	}
}
