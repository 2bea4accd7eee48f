/*
 * Query holder for a review-order list request. It holds organisation and contact identifiers,
 * bill type and status filters, a date range and paging values. All of them are kept as Strings,
 * with no validation and no defaults, so unset fields remain null.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderListParam {

    private String ChainOrgId;
    private String OrgId;
    private String ContactId;
    private String BillType;
    private String Status;
    /**
     * Begin and end dates are opaque text here; their format is decided by whoever sets them and
     * by the receiving end, not by this class.
     */
    private String BeginDate;
    private String EndDate;
    /**
     * Paging values are strings, so a caller moving to the next page must parse them, do the
     * arithmetic, and format the result back into text before setting it.
     */
    private String PageSize;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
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
