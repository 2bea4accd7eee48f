/*
 * Describes one row of a history reply: order and department details, a supplier name, a date, a
 * note and a row number. The text fields other than Note stay null until set.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class ReHistory {

    private String OrderBId;
    private String DepName;
    private String SupplierName;
    private String OrderNo;
    private String OccurDate;
    /**
     * Note starts as an empty string, so getNote returns "" rather than null unless setNote(null)
     * is called explicitly.
     */
    private String Note = "";
    /**
     * This primitive int reads as 0 when no row number was set, so a missing value looks the same
     * as an explicit 0.
     */
    private int RowNum;

    public String getNote() {
        return Note;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int RowNum) {
        this.RowNum = RowNum;
    }

    public String getOrderBId() {
        return OrderBId;
    }

    public void setOrderBId(String OrderBId) {
        this.OrderBId = OrderBId;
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

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String DepName) {
        this.DepName = DepName;
    }
}
