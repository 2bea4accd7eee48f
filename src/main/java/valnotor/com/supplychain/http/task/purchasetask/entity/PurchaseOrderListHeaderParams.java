/*
 * Holds nine text fields for a purchase order list query: chain and org ids, bill type, begin and
 * end time, paging, status and contact. The fields match PurchaseListHeaderParam and
 * PurchaseHistoryListHeaderParams. Accessors only read and write their own field, and nothing is
 * validated.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class PurchaseOrderListHeaderParams {

    private String ChainOrgId;
    private String OrgId;
    private String BillType;
    /**
     * The time window is two independent strings, and nothing ensures EndTime is not before
     * BeginTime.
     */
    private String BeginTime;
    private String EndTime;
    private String PageSize;
    private String PageBeginIndex;
    /**
     * Status is free text and is passed along as set. When left unset it is null, not an empty
     * string.
     */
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
