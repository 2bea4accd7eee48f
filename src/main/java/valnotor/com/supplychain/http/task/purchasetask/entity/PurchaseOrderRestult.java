/*
 * Holds one row of a purchase order list: note, order bill id, store id and name, status, row
 * number, order number, supplier org and name, and occur date. BusiessPurchseOrder carries a list
 * of these rows.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

/**
 * No toString, equals or hashCode is overridden, so two rows with equal fields compare unequal and
 * print as class name and hash.
 */
public class PurchaseOrderRestult {

    private String Note;
    private String OrderBId;
    private String StoreId;
    private String StoreName;
    private String Status;
    /**
     * RowNum is an int, so a missing value reads 0 rather than null, unlike the nine String
     * fields.
     */
    private int RowNum;
    private String OrderNo;
    private String SupplierOrg;
    private String SupplierName;
    private String OccurDate;

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    /**
     * The accessors for OrderBId come after those for store, status and row number rather than in
     * field order. Each accessor still touches only its own field.
     */
    public String getOrderBId() {
        return OrderBId;
    }

    public void setOrderBId(String OrderBId) {
        this.OrderBId = OrderBId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getSupplierOrg() {
        return SupplierOrg;
    }

    public void setSupplierOrg(String SupplierOrg) {
        this.SupplierOrg = SupplierOrg;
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
}
