/*
 * Carries the arguments for a paged goods search: organisation, contact, supplier and parent goods
 * ids, a search text, paging values, the BId value, BillFlag and the goods already chosen. Every
 * field is a String that is stored and returned unchanged, and fields left unset stay null.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class SelectFoodParam {

    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String SupplierId;
    /**
     * GoodsLike holds the search text as given, and nothing here trims it or escapes it.
     */
    private String GoodsLike;
    private String OrgId;
    /**
     * Page values are text, for example "0" and "20". Parsing and range checks happen wherever
     * these strings are used.
     */
    private String PageBeginIndex;
    private String PageSize;
    private String BId;
    /**
     * BillFlag accepts any string, and nothing here restricts its values.
     */
    private String BillFlag;
    /**
     * The chosen goods are held as a single string, and nothing here builds that string or checks
     * its format.
     */
    private String SeletedGoods;

    public String getGoodsLike() {
        return GoodsLike;
    }

    public void setGoodsLike(String goodsLike) {
        GoodsLike = goodsLike;
    }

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

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String SupplierId) {
        this.SupplierId = SupplierId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String OrgId) {
        this.OrgId = OrgId;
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

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getBillFlag() {
        return BillFlag;
    }

    public void setBillFlag(String BillFlag) {
        this.BillFlag = BillFlag;
    }

    public String getSeletedGoods() {
        return SeletedGoods;
    }

    public void setSeletedGoods(String SeletedGoods) {
        this.SeletedGoods = SeletedGoods;
    }

}
