/*
 * Describes one row of an order list reply: an order id and number, supplier name, date, status,
 * note and row number. BusinessOrders holds a list of these rows.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class ResultData {

    private String OrderBId;
    private String SupplierName;
    private String OrderNo;
    private String OccurDate;
    /**
     * Status is kept as free text, and nothing here limits it to known values.
     */
    private String Status;
    /**
     * Note starts as an empty string, so getNote returns "" and not null unless null is set
     * explicitly.
     */
    private String Note = "";
    /**
     * This primitive int reads as 0 when no row number is given, so a missing value is
     * indistinguishable from 0.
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
