/*
 * Carries the request fields for a cross bill detail query: chain org, bill id, bill type, contact
 * and parent goods id, all as strings. The setters store values without checks, so a null or empty
 * value stays as given, and a getter returns null for any field never set.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class CrossBillDetailTaskHeadParams {
    private String ChainOrgId;
    private String BId;
    private String BillType;
    private String ContactId;
    private String ParentGoodsId;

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

    public String getParentGoodsId() {
        return ParentGoodsId;
    }

    public void setParentGoodsId(String parentGoodsId) {
        ParentGoodsId = parentGoodsId;
    }
}
