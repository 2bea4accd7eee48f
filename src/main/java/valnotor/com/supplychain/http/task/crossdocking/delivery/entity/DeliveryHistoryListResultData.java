/*
 * Describes one row of a delivery history list: its row number, dispatch bill id, order number,
 * date, note, supplier, store and department. The fields are declared in two groups, but each one
 * has a plain getter and setter with no checks.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class DeliveryHistoryListResultData {
    /**
     * This is the only int field, so a row number that was never set reads 0, while each unset
     * string reads null.
     */
    private int RowNum;
    /**
     * This bill id uses the name DepDirectDispatchBId, the same key SaveDockDeliveryTask sends in
     * its save request.
     */
    private String DepDirectDispatchBId;
    private String Note;
    private String OrderNo;
    private String OccurDate;
    private String SupplierOrg;
    private String DepId;
    private String DepName;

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

    /**
     * These three fields belong with the ones above. Java lets fields sit after methods with no
     * change in meaning.
     */
    private String SupplierName;
    private String StoreId;
    private String StoreName;

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int RowNum) {
        this.RowNum = RowNum;
    }

    public String getDepDirectDispatchBId() {
        return DepDirectDispatchBId;
    }

    public void setDepDirectDispatchBId(String depDirectDispatchBId) {
        DepDirectDispatchBId = depDirectDispatchBId;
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
