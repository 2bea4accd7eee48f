/*
 * Describes one row of a contract list reply: contract id, number and name, supplier name,
 * occurrence date and a row number. The five text fields stay null until set. The row number is a
 * primitive int, so it reads as 0 when not set.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class ReContract {

    private String ContractId;
    private String OccurDate;
    private String ContractNo;
    private String ContractName;
    private String SupplierName;
    /**
     * Because this is an int and not an Integer, a missing row number cannot be told apart from an
     * explicit 0.
     */
    private int RowNum;

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int RowNum) {
        this.RowNum = RowNum;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String ContractId) {
        this.ContractId = ContractId;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String OccurDate) {
        this.OccurDate = OccurDate;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String ContractNo) {
        this.ContractNo = ContractNo;
    }

    public String getContractName() {
        return ContractName;
    }

    public void setContractName(String ContractName) {
        this.ContractName = ContractName;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String SupplierName) {
        this.SupplierName = SupplierName;
    }
}
