/*
 * Holds ten text fields for an order bill detail query: chain, contact, parent goods, org, bill,
 * supplier, selected goods and flag ids, plus paging start and size. Every field has a plain
 * getter and setter that store values unchanged. The fields are the same as in
 * HistoryBillDetailHeaderParams, and nothing is defaulted, so unset fields stay null.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class OrderBillDetailHeaderParams {

    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String OrgId;
    /**
     * Spelled BId here, while BillDetailsHeaderParams uses BID, and each class names its accessors
     * after its own spelling.
     */
    private String BId;
    private String SupplierId;
    private String SeletedGoods;
    private String BillFlag;
    /**
     * PageBeginIndex and PageSize are text. A second page of 20 rows would be passed as strings
     * such as "20" and "20", and no numeric check happens here.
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
