/*
 * One row of a review-order listing, held as ten String fields with plain getters and setters. It
 * is the element type of ReviewOrderListEntity's ResultData.
 */
package valnotor.com.supplychain.http.task.five.entity;

public class ReviewOrderList {
    /**
     * Kept as text even though it looks numeric. Callers convert it themselves, so a null or
     * non-numeric value fails at that point, not here.
     */
    private String RowNum;
    private String BId;
    private String BillType;
    private String OrderName;
    private String OrderNo;
    private String SupplierName;
    private String GoodsCount;
    /**
     * Amount and GoodsCount are strings too, so sorting them as stored compares text rather than
     * numbers: "9" sorts after "10".
     */
    private String Amount;
    private String Status;
    private String OccurDate;


    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String rowNum) {
        RowNum = rowNum;
    }

    public String getBId() {
        return BId;
    }

    /**
     * The parameter shares the field's name, so this. is required; a bare BId = BId would assign
     * the parameter to itself and leave the field unchanged.
     */
    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String billType) {
        BillType = billType;
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String occurDate) {
        OccurDate = occurDate;
    }


}
