/*
 * Groups the query values for out-storage records: organisation ids, contact, bill type, a time
 * window and paging. Its members match DeliveryHistoryHeaderParams name for name, but the two are
 * separate types.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryOutStorageHeaderParams {
	private String ChainOrgId;
	private String OrgId;
	private String ContactId;
	private String BillType;
	/**
	 * The time values are unparsed strings, and nothing here checks that the begin time precedes
	 * the end time.
	 */
	private String BeginTime;
	private String EndTime;
	private String PageSize;
	/**
	 * PageSize and PageBeginSize are kept as text, and no numeric range such as a zero or negative
	 * page size is rejected.
	 */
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
