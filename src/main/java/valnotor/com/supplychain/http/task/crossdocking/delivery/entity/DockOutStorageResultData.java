/*
 * Describes one row of a dock out-storage list: row number, bill id, order number, supplier, date,
 * note and store. The note and store fields sit among the methods but behave like the rest.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class DockOutStorageResultData {
    /**
     * This is an int, so a row number that was never set reads 0, while the unset string fields
     * read null.
     */
    private int RowNum;
    /**
     * The bill id is named BId here, where the history row class uses DepDirectDispatchBId.
     */
    private String BId;
    private String OrderNo;
    private String SupplierOrg;
    private String SupplierName;
    private String OccurDate;
    private String Note;

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    private String StoreId;
    private String StoreName;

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

    public void setRowNum(int RowNum) {
        this.RowNum = RowNum;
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
