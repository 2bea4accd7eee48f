/*
 * Holds five String values that name one order and who acts on it: chain organisation, bill type,
 * bill id, operator and organisation.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderParam {

    private String ChainOrgId;
    private String BillType;
    private String BId;
    private String OperatorId;
    private String OrgId;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String billType) {
        BillType = billType;
    }

    public String getBId() {
        return BId;
    }

    /**
     * this.BId is required because the parameter has the same name; without it the field would
     * never be set.
     */
    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }
}
