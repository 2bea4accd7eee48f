/*
 * Mutable holder for five String request values: chain organisation, bill id, bill type, contact
 * and parent goods id. A caller sets them one by one before building a request. Nothing here
 * checks format or emptiness, and a field never set stays null, so whatever copies these values
 * into a request passes that null along.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderDetailsParam {

    private String ChainOrgId;
    private String Bid;
    private String BillType;
    private String ContactId;
    private String ParentGoodsId;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getBid() {
        return Bid;
    }

    public void setBid(String bid) {
        Bid = bid;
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
