/*
 * Mutable holder for the fields of a payment confirmation: amount, organisation and bill
 * identifiers, operator, pay result and a connection string. Each field has a plain getter and
 * setter that store and return the value with no checks or conversion.
 */
package valnotor.com.supplychain.common.apppay;

public class ConfirmStatus {
    /**
     * The amount is a double, so decimal sums such as 0.1 may not be held exactly, and the getter
     * returns it as stored.
     */
    private double Amount;
    private  String ChainOrgId;
    private int BillType;
    private  String BId;
    private  String OrgId;
    private String OperatorId;
    private String PayResult;
    private String ConnectionString;

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public int getBillType() {
        return BillType;
    }

    public void setBillType(int billType) {
        BillType = billType;
    }

    public String getBId() {
        return BId;
    }

    /**
     * Here the parameter has the same name as the field, so this.BId is needed to reach the field,
     * while the other setters use a lowercased parameter name instead.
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

    public String getPayResult() {
        return PayResult;
    }

    public void setPayResult(String payResult) {
        PayResult = payResult;
    }

    public String getConnectionString() {
        return ConnectionString;
    }

    public void setConnectionString(String connectionString) {
        ConnectionString = connectionString;
    }
}
