/*
 * Holds one row of a purchase history reply: department, bill, supplier and store fields plus a
 * note, each a string, and an integer RowNum. It only stores values; getters return whatever was
 * set, or null when nothing was.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class PurchaseHistoryListResultData {

    private String DepId;
    private String DepName;
    /**
     * RowNum is the only primitive field, so an absent value reads as 0, not null, and can't be
     * told apart from a real 0.
     */
    private int RowNum;
    /**
     * DepDirectBuyBId, OrderNo, OccurDate and SupplierName share their names with the
     * DockMainListResultData fields.
     */
    private String DepDirectBuyBId;
    private String OrderNo;
    private String OccurDate;
    /**
     * SupplierOrg and StoreId sit beside SupplierName and StoreName; the ids carry the same names
     * as the SupplierOrg and StoreId fields of SaveDockPurchaseHeadParams.
     */
    private String SupplierOrg;
    private String SupplierName;
    private String StoreId;
    private String StoreName;
    private String Note;

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getDepId() {
        return DepId;
    }

    public void setDepId(String depId) {
        DepId = depId;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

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

}
