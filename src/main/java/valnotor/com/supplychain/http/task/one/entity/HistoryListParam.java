/*
 * Carries the arguments of a paged history list query: organisation and contact ids, a bill type,
 * a time range and paging values. Every field is a String that is stored and returned unchanged.
 * Nothing here validates a value or relates one field to another, so each field left unset is
 * null.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class HistoryListParam {

    private String ChainOrgId;
    private String OrgId;
    private String ContactId;
    /**
     * BillType accepts any string, and nothing here limits it to a fixed set of values.
     */
    private String BillType;
    /**
     * Nothing here checks the format of the two times or that BeginTime is earlier than EndTime.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * Page values are text, for example "20" rows starting at "0". Any parsing or range check
     * happens wherever these strings are used.
     */
    private String PageSize;
    private String PageBeginIndex;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String ChainOrgId) {
        this.ChainOrgId = ChainOrgId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String OrgId) {
        this.OrgId = OrgId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String ContactId) {
        this.ContactId = ContactId;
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
}
