/*
 * Groups the query values for please-order records: organisation ids, contact, bill type, a time
 * window and paging. Every value is a string stored as given, with no validation.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryPleaseOrderHeaderParams {
	private String ChainOrgId;
	private String OrgId;
	private String ContactId;
	private String BillType;
	/**
	 * The begin and end times are plain text, and neither their format nor their order is checked.
	 */
	private String BeginTime;
	private String EndTime;
	private String PageSize;
	/**
	 * This class uses PageBeginIndex, like DeliveryListHeaderParams, rather than the PageBeginSize
	 * used by the history and out-storage parameters.
	 */
	private String PageBeginIndex;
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
	public String getPageBeginIndex() {
		return PageBeginIndex;
	}
	public void setPageBeginIndex(String pageBeginIndex) {
		PageBeginIndex = pageBeginIndex;
	}

}
