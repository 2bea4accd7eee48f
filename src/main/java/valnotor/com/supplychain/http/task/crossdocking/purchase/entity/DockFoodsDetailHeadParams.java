/*
 * Carries the string query values ChainOrgId, BId, BillType, ContactId and ParentGoodsId for a
 * goods detail request. The class only stores them, with no defaults or checks, so an unset value
 * reads as null.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class DockFoodsDetailHeadParams {

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String billType) {
        BillType = billType;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    /**
     * ParentGoodsId also appears in OrderDetailHeadParams, which adds supplier, paging and search
     * fields to most of these.
     */
    public String getParentGoodsId() {
        return ParentGoodsId;
    }

    public void setParentGoodsId(String parentGoodsId) {
        ParentGoodsId = parentGoodsId;
    }

    private String ChainOrgId;
    private String BId;
    private String BillType;
    private String ContactId;
    private String ParentGoodsId;
}
