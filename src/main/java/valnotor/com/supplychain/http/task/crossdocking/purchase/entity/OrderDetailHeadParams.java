/*
 * Carries string query values for an order detail request: organisation, contact, parent goods,
 * supplier and bill ids, a BillFlag, SeletedGoods, GoodsLike and two paging values. Every field is
 * a plain string with no default, check or conversion.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class OrderDetailHeadParams {

    /**
     * getSeletedGoods/setSeletedGoods and getSelectedGoods/setSelectedGoods read and write the
     * same SeletedGoods field, so a value set through either pair is seen by both.
     */
    public String getSeletedGoods() {
        return SeletedGoods;
    }

    public void setSeletedGoods(String seletedGoods) {
        SeletedGoods = seletedGoods;
    }

    public String getGoodsLike() {
        return GoodsLike;
    }

    public void setGoodsLike(String goodsLike) {
        GoodsLike = goodsLike;
    }

    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String SupplierId;
    private String OrgId;
    private String BId;
    private String BillFlag;
    /**
     * SeletedGoods is a single string, so any structured selection has to be turned into text by
     * the caller; this class neither builds nor parses it.
     */
    private String SeletedGoods;
    private String PageBeginIndex;
    private String PageSize;
    private String GoodsLike;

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

    public String getParentGoodsId() {
        return ParentGoodsId;
    }

    public void setParentGoodsId(String parentGoodsId) {
        ParentGoodsId = parentGoodsId;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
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

    public void setBillFlag(String billFlag) {
        BillFlag = billFlag;
    }

    public String getSelectedGoods() {
        return SeletedGoods;
    }

    public void setSelectedGoods(String selectedGoods) {
        SeletedGoods = selectedGoods;
    }

    public String getPageBeginIndex() {
        return PageBeginIndex;
    }

    public void setPageBeginIndex(String pageBeginIndex) {
        PageBeginIndex = pageBeginIndex;
    }

    /**
     * PageSize is text like PageBeginIndex; neither is parsed or bounded here.
     */
    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }
}
