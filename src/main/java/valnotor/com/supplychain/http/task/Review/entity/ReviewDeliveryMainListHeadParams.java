/*
 * Holds the filter and paging inputs for a unified-distribution purchase list request:
 * organisation and contact ids, bill type, a time range, page size and start index, and three
 * status filters. All are Strings with plain accessors and no checks.
 */
package valnotor.com.supplychain.http.task.Review.entity;

/**
 * 统配采购主列表传入参数实体类
 */
public class ReviewDeliveryMainListHeadParams {

    private String ChainOrgId;
    private String OrgId;
    private String BillType;
    /**
     * BeginTime and EndTime are free text, and nothing here checks that the start comes before the
     * end.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * Paging values are Strings too, e.g. "20", so any offset arithmetic needs Integer.parseInt
     * first.
     */
    private String PageSize;
    private String PageBeginIndex;
    private String Status;
    private String SupplyStatus;
    private String ReceiveStatus;
    private String ContactId;

    public String getContactId() {
        return ContactId;
    }

    /**
     * Assigns without this. because the parameter is contactId, and Java names are case-sensitive,
     * so it does not shadow ContactId.
     */
    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getChainOrgId() {
        return ChainOrgId;
    }

    /**
     * Here the parameter shares the field's name, so this. is what makes the assignment reach the
     * field.
     */
    public void setChainOrgId(String ChainOrgId) {
        this.ChainOrgId = ChainOrgId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String OrgId) {
        this.OrgId = OrgId;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String BillType) {
        this.BillType = BillType;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }

    public String getPageBeginIndex() {
        return PageBeginIndex;
    }

    public void setPageBeginIndex(String PageBeginIndex) {
        this.PageBeginIndex = PageBeginIndex;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getSupplyStatus() {
        return SupplyStatus;
    }

    public void setSupplyStatus(String SupplyStatus) {
        this.SupplyStatus = SupplyStatus;
    }

    public String getReceiveStatus() {
        return ReceiveStatus;
    }

    public void setReceiveStatus(String ReceiveStatus) {
        this.ReceiveStatus = ReceiveStatus;
    }
}
