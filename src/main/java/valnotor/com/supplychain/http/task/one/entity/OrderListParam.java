/*
 * A mutable bean of the filters and paging values for a bill list query, one getter and setter per
 * field. Each field is a String that stays null until set.
 */
package valnotor.com.supplychain.http.task.one.entity;

/**
 * 请货单列表请求参数
 */
public class OrderListParam {
    private String ChainOrgId;//连锁机构ID
    private String ContactId;//联络点的机构ID
    private String OrgId;//机构ID
    private String OrderType;//单据类型（以 BillType 提交）
    /**
     * Times are stored as the text given, so their format is whatever the caller produces.
     */
    private String BeginTime;//开始时间
    private String EndTime;//结束时间
    /**
     * Status is a text code too, and this class gives it no meaning.
     */
    private String Status;//状态
    /**
     * Paging values are text as well, so numbers must be converted before setting them, for
     * example with String.valueOf(20).
     */
    private String PageSize;//每页显示条数
    private String PageBeginIndex;//起始条数

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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
