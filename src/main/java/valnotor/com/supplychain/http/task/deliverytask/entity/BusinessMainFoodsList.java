/*
 * Carries a reply made of a return code, a message and a list of ReSelectType items. The accessors
 * add no logic, so the list is shared with whoever set it, and unset fields read back as null.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.util.List;

public class BusinessMainFoodsList {
	private String CodeReturn;
	private String Message;
	private List<ReSelectType> ResultData;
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
	public List<ReSelectType> getResultData() {
		return ResultData;
	}
	public void setResultData(List<ReSelectType> ResultData) {
		this.ResultData = ResultData;
	}
}
