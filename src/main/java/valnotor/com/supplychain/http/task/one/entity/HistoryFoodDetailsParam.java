/*
 * Carries the String arguments of a paged detail query: organisation, contact and goods ids, the
 * BId value and paging values. Every field is stored and returned unchanged with no checks, so
 * fields left unset stay null.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class HistoryFoodDetailsParam {

    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String BId;
    /**
     * The page start index and page size are text such as "0" and "20". Nothing here parses them
     * or checks that they are numbers or not negative.
     */
    private String PageBeginIndex;
    private String PageSize;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String ChainOrgId) {
        this.ChainOrgId = ChainOrgId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String ContactId) {
        this.ContactId = ContactId;
    }

    public String getParentGoodsId() {
        return ParentGoodsId;
    }

    public void setParentGoodsId(String ParentGoodsId) {
        this.ParentGoodsId = ParentGoodsId;
    }

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getPageBeginIndex() {
        return PageBeginIndex;
    }

    public void setPageBeginIndex(String PageBeginIndex) {
        this.PageBeginIndex = PageBeginIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }
}
