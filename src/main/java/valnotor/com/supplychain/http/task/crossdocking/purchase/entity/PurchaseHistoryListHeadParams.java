/*
 * Carries the query values for a purchase history list request: ChainOrgId, OrgId, ContactId,
 * BillType, a BeginTime and EndTime pair and two paging values, all as strings. Each is stored
 * exactly as set, with no default, so an unset field reads as null.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class PurchaseHistoryListHeadParams {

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
     * The time range is two independent strings; nothing here checks their format or that
     * BeginTime comes before EndTime.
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

    /**
     * Paging values are text as well, left for the caller to format.
     */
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

    private String ChainOrgId;
    private String OrgId;
    private String ContactId;
    private String BillType;
    private String BeginTime;
    private String EndTime;
    private String PageSize;
    private String PageBeginIndex;
}
