/*
 * Holds ten text fields that describe a bill detail query: chain, contact, parent goods, org,
 * bill, supplier, selected goods and flag, plus a paging start and size. Each field has a plain
 * getter and setter with no checks. The field set matches OrderBillDetailHeaderParams one for one,
 * so a change to one class usually needs the same change in the other.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class HistoryBillDetailHeaderParams {

    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String OrgId;
    private String BId;
    private String SupplierId;
    /**
     * This is a single string, not a list, so any packing of several goods into it is left to the
     * caller.
     */
    private String SeletedGoods;
    private String BillFlag;
    /**
     * Paging values are strings, so a start of 0 with a size of 20 is set as "0" and "20". Nothing
     * here checks that either value is numeric or non-negative.
     */
    private String PageBeginIndex;
    private String PageSize;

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

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

    public String getSeletedGoods() {
        return SeletedGoods;
    }

    public void setSeletedGoods(String seletedGoods) {
        SeletedGoods = seletedGoods;
    }

    public String getBillFlag() {
        return BillFlag;
    }

    public void setBillFlag(String billFlag) {
        BillFlag = billFlag;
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
