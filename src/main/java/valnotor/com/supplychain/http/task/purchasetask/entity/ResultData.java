/*
 * Holds one row of a purchase list (row number, BuyBId, order number, supplier name, occur date
 * and status). BusinessPurchase carries a list of these rows.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class ResultData {

    /**
     * Only RowNum is a primitive, so it defaults to 0 where the five String fields default to
     * null.
     */
    private int RowNum;
    private String BuyBId;
    private String OrderNo;
    private String SupplierName;
    private String OccurDate;
    /**
     * Status is kept as free text, and no set of allowed values is checked here.
     */
    private String Status;

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public String getBuyBId() {
        return BuyBId;
    }

    public void setBuyBId(String BuyBId) {
        this.BuyBId = BuyBId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String SupplierName) {
        this.SupplierName = SupplierName;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String OccurDate) {
        this.OccurDate = OccurDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
