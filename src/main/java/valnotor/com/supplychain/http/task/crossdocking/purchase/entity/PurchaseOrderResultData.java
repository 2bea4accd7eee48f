/*
 * A read-only row of a purchase order list. It has getters but no setters or constructor, so its
 * fields are filled only by something that writes them directly, such as a JSON parser matching
 * these exact names.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

/**
 * 可导入直拨单的采购订单一行
 */
public class PurchaseOrderResultData {

    /**
     * An int, so a missing value reads as 0.
     */
    private int RowNum;
    private String OrderBId;
    private String OrderNo;
    private String OccurDate;
    private String SupplierOrg;
    private String SupplierName;
    private String StoreName;
    private String Note;

    public int getRowNum() {
        return RowNum;
    }

    public String getOrderBId() {
        return OrderBId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public String getSupplierOrg() {
        return SupplierOrg;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getNote() {
        return Note;
    }
}
