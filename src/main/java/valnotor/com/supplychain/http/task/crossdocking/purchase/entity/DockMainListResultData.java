/*
 * Holds one row of a main list reply: a DepDirectBuyBId, order number, occur date, supplier name
 * and status as strings, plus an integer RowNum.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class DockMainListResultData {

    private String DepDirectBuyBId;
    private String OrderNo;
    private String OccurDate;
    private String SupplierName;
    private String Status;
    /**
     * RowNum is the one primitive field, so it reads 0 rather than null when never set; code can't
     * use null to detect a missing row number.
     */
    private int RowNum;

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int RowNum) {
        this.RowNum = RowNum;
    }

    public String getDepDirectBuyBId() {
        return DepDirectBuyBId;
    }

    public void setDepDirectBuyBId(String depDirectBuyBId) {
        DepDirectBuyBId = depDirectBuyBId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String OccurDate) {
        this.OccurDate = OccurDate;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String SupplierName) {
        this.SupplierName = SupplierName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
