/*
 * Groups the query values for delivery history: organisation ids, contact, bill type, a time
 * window and paging. Every value, including the paging ones, is held as a string and stored
 * exactly as set, with no checks.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryHistoryHeaderParams {
	private String ChainOrgId;
	private String OrgId;
	private String ContactId;
	private String BillType;
	/**
	 * Begin and end times are free text. Neither their format nor whether the begin time comes
	 * before the end time is checked here.
	 */
	private String BeginTime;
	private String EndTime;
	/**
	 * Page size and PageBeginSize are strings, not numbers, so this class does no parsing or range
	 * checking on them. A value such as "20" is kept as the text "20".
	 */
	private String PageSize;
	private String PageBeginSize;
	public String getChainOrgId() {
		return ChainOrgId;
	}
	public void setChainOrgId(String chainOrgId) {
		ChainOrgId = chainOrgId;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getContactId() {
		return ContactId;
	}
	public void setContactId(String contactId) {
		ContactId = contactId;
	}
	public String getBillType() {
		return BillType;
	}
	public void setBillType(String billType) {
		BillType = billType;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getPageSize() {
		return PageSize;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
	public String getPageBeginSize() {
		return PageBeginSize;
	}
	public void setPageBeginSize(String pageBeginSize) {
		PageBeginSize = pageBeginSize;
	}

	
}
