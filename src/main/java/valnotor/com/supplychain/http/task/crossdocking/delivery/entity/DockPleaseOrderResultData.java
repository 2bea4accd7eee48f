/*
 * Holds one row of a dock order reply: a store, an order number, a supplier and its organisation,
 * a date, a note and a row number. It has no logic, and each getter returns what its setter last
 * stored.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class DockPleaseOrderResultData {

    /**
     * Field names keep their capital first letters. Where Gson reads or writes this class with its
     * default naming, each name is the JSON key letter for letter, so renaming a field changes the
     * mapping.
     */
    private String Note;
    private String StoreId;
    private String StoreName;
    /**
     * RowNum is an int, so a row whose value is never set reads as 0 rather than null.
     */
    private int RowNum;
    private String BId;
    private String OrderNo;
    private String SupplierOrg;
    private String SupplierName;
    /**
     * The date is kept as text exactly as given, and nothing here parses or checks its format.
     */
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

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getSupplierOrg() {
        return SupplierOrg;
    }

    public void setSupplierOrg(String supplierOrg) {
        SupplierOrg = supplierOrg;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String occurDate) {
        OccurDate = occurDate;
    }

}
