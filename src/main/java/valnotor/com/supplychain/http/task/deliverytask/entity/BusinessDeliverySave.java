/*
 * Holds a reply whose payload is one string rather than an object or a list. Each setter assigns
 * straight to its capitalized field, and neither the code nor the message is checked.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class BusinessDeliverySave {
	private String CodeReturn;
	private String Message;
	private String ResultData;

	public String getCodeReturn() {
		return CodeReturn;
	}

	/**
	 * Under JavaBeans naming this accessor pair exposes a property called codeReturn, while the
	 * field itself is named CodeReturn.
	 */
	public void setCodeReturn(String codeReturn) {
		CodeReturn = codeReturn;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getResultData() {
		return ResultData;
	}

	public void setResultData(String resultData) {
		ResultData = resultData;
	}
}
