/*
 * Carries the query values for a cross-dock main list request: organisation and contact ids, a
 * bill type, a time range, paging values and a status, all as strings. It only stores them;
 * nothing is checked, defaulted or converted, so callers supply each in the form the request
 * expects.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class CrossDockMainListHeadParams {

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

    /**
     * BeginTime and EndTime are independent strings; no format or order between them is enforced
     * here.
     */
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

    /**
     * Status is what sets this class apart from DockPurchaseOrderListHeadParams and
     * PurchaseHistoryListHeadParams, which hold the other eight fields under the same names.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    private String ChainOrgId;
    private String OrgId;
    private String ContactId;
    private String BillType;
    private String BeginTime;
    private String EndTime;
    private String PageSize;
    private String PageBeginIndex;
    private String Status;
}
