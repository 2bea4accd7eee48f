/*
 * Holds five text values for a bill detail request (chain org, BID, contact, parent goods and bill
 * type) with a plain getter and setter for each. Nothing is checked or defaulted, so any field
 * left unset stays null.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class BillDetailsHeaderParams {

    private String ChainOrgId;
    private String BID;
    private String ContactId;
    private String ParentGoodsId;
    /**
     * Bill type is kept as free text, and no set of allowed values is enforced here.
     */
    private String BillType;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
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

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String billType) {
        BillType = billType;
    }
}
