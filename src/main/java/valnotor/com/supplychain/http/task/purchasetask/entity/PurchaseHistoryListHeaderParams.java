/*
 * Holds nine text fields for a list query: chain and org ids, bill type, a begin and end time,
 * paging, status and contact. The same nine fields appear in PurchaseListHeaderParam and
 * PurchaseOrderListHeaderParams. Each field has a plain getter and setter, and nothing is
 * validated.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class PurchaseHistoryListHeaderParams {

    private String ChainOrgId;
    private String OrgId;
    private String BillType;
    /**
     * BeginTime and EndTime are free text, and no format, and no rule that the begin comes first,
     * is enforced.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * PageSize and PageBeginIndex are both strings and stay null unless set. Numbers such as 20
     * have to be passed as "20".
     */
    private String PageSize;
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
