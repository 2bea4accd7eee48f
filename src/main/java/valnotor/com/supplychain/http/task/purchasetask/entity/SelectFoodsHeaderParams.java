/*
 * Holds the search conditions sent when loading goods for selection. These are a keyword match,
 * organisation, contact, supplier and parent-goods ids, a bill id and flag, the already selected
 * goods, and paging. Each field starts null, and each getter returns exactly what its setter last
 * stored, with no checks or conversion.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

/**
 * 加载各种条件的选择商品  header的body参数
 */
public class SelectFoodsHeaderParams {

    /**
     * Every field is a String, paging included, so numeric values such as a page index of 0 or a
     * size of 20 must be turned into text like "0" and "20" before being set.
     */
    private String GoodsLike;
    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String SupplierId;
    private String OrgId;
    private String BId;
    private String BillFlag;
    private String SeletedGoods;
    /**
     * Nothing here checks that the begin index and size are numeric or non-negative; any text is
     * kept as given.
     */
    private String PageBeginIndex;
    private String PageSize;

    public String getGoodsLike() {
        return GoodsLike;
    }

    public void setGoodsLike(String goodsLike) {
        GoodsLike = goodsLike;
    }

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

    public String getSeletedGoods() {
        return SeletedGoods;
    }

    public void setSeletedGoods(String seletedGoods) {
        SeletedGoods = seletedGoods;
    }

    public String getPageBeginIndex() {
        return PageBeginIndex;
    }

    public void setPageBeginIndex(String pageBeginIndex) {
        PageBeginIndex = pageBeginIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }
}
