/*
 * Holds the query fields for a delivery history list: chain org, org and contact ids, a bill type,
 * a time range from BeiginTime to EndTime, and paging by page size and start index. All eight
 * fields are strings with plain accessors, and unset fields stay null.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class DeliveryHistoryListHeadParams {
    private String ChainOrgId;
    private String OrgId;
    private String ContactId;
    private String BillType;
    private String BeiginTime;
    private String EndTime;
    /**
     * Paging is kept as text, not numbers, so a caller converts it, for example String.valueOf(20)
     * for a page of 20 rows.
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

    public String getBeiginTime() {
        return BeiginTime;
    }

    public void setBeiginTime(String beiginTime) {
        BeiginTime = beiginTime;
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
