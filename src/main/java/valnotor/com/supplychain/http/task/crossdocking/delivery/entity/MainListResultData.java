/*
 * Holds one row of the main list: a row number, a DepDirectDispatchBId, an order number, a date, a
 * supplier name and a status. All are plain values with no logic.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

public class MainListResultData {

    private int RowNum;
    /**
     * A String field of the same name exists in SaveDockDeliveryHeadParams, so a row's value can
     * be copied straight into a save request's header.
     */
    private String DepDirectDispatchBId;
    private String OrderNo;
    private String OccurDate;
    private String SupplierName;
    /**
     * Status is free text here, and nothing in this class limits it to a fixed set of values.
     */
    private String Status;

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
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

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String occurDate) {
        OccurDate = occurDate;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
