/*
 * Holds one row of a purchase history list: note, supplier org and name, row number, BuyBId, order
 * number, store id and name, and occur date. BusinessPurchaseHistory carries a list of these rows.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

public class PurchaseHistoryResult {

    private String Note;
    private String SupplierOrg;
    /**
     * RowNum is the only int, so an instance built without a value for it reads 0, while every
     * String field reads null.
     */
    private int RowNum;
    private String BuyBId;
    private String OrderNo;
    private String StoreId;
    private String StoreName;
    private String SupplierName;
    /**
     * OccurDate stays text, and no date parsing or range check happens here.
     */
    private String OccurDate;

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getSupplierOrg() {
        return SupplierOrg;
    }

    public void setSupplierOrg(String supplierOrg) {
        SupplierOrg = supplierOrg;
    }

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

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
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

    /**
     * Like the other setters, this stores the value as given, including null or an empty string.
     */
    public void setOccurDate(String OccurDate) {
        this.OccurDate = OccurDate;
    }
}
