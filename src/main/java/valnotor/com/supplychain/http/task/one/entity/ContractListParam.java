/*
 * Carries the arguments of a contract list query: organisation and contact ids, a time range and
 * paging values. Every field is a String that is set and read back unchanged. Nothing here checks
 * a value, fills in a default or relates one field to another, so fields left unset stay null.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class ContractListParam {

    private String ChainOrgId;
    private String OrgId;
    private String ContactId;
    /**
     * Both ends of the range are plain text, and nothing here checks their format or that
     * BeginTime comes before EndTime.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * Paging values are held as text, for example "20" and "0". Any numeric check or parsing has
     * to happen wherever these strings are used.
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
