/*
 * Holds nine text fields for a purchase list query: chain and org ids, bill type, a time window,
 * page size and start, status and contact. The same fields appear in
 * PurchaseHistoryListHeaderParams and PurchaseOrderListHeaderParams. Every accessor stores or
 * returns its value unchanged, with no defaults.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class PurchaseListHeaderParam {

    private String ChainOrgId;
    private String OrgId;
    private String BillType;
    /**
     * BeginTime and EndTime are plain strings, so their format and order are not checked by this
     * class.
     */
    private String BeginTime;
    private String EndTime;
    private String PageSize;
    /**
     * PageBeginIndex is text like PageSize, so a first page starting at 0 is set as "0". A null
     * value means the field was never set.
     */
    private String PageBeginIndex;
    private String Status;
    private String ContactId;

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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }
}
