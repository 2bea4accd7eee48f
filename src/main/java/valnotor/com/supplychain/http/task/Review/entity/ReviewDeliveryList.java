/*
 * Describes one row of the unified-distribution purchase order list, the element type held in
 * BusinessReviewDeliveryMainList's ResultData. Every value is kept as a String, including counts,
 * amounts and dates, so any arithmetic, sorting or date handling needs the caller to parse it
 * first.
 */
package valnotor.com.supplychain.http.task.Review.entity;

/**
 * 统配订单采购订单列表实体类
 */
public class ReviewDeliveryList {

    /**
     * Row numbers are text, so they compare as strings: "10" sorts before "9". Order rows by a
     * parsed int instead.
     */
    private String RowNum;//行号
    private String BId;//单据ID
    private String BillType;//类别
    private String OrderName;//单据名称
    private String OrderNo;//单据编号
    private String SupplierName;//供应商
    /**
     * Parse this before adding: "3" + "4" as Strings gives "34", not 7.
     */
    private String GoodsCount;//商品数量
    /**
     * For money, parse with new BigDecimal("12.50") rather than a double so cents stay exact.
     */
    private String Amount;//商品金额
    private String Status;//状态
    /**
     * This class does not fix a date format, so parse the value only once the sender's format is
     * known.
     */
    private String OccurDate;//日期
    private String SupplyStatus;//供货状态
    private String SupplyConfirmer;//供货确认方
    private String ReceiveStatus;//收货状态
    private String ReceiveConfirmer;//收货确认方

    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String RowNum) {
        // The parameter has the field's name, so this. is needed here. A bare RowNum = RowNum
        // would assign the parameter to itself and leave the field null.
        this.RowNum = RowNum;
    }

    public String getBId() {
        return BId;
    }

    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String BillType) {
        this.BillType = BillType;
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String OrderName) {
        this.OrderName = OrderName;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String SupplierName) {
        this.SupplierName = SupplierName;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String GoodsCount) {
        this.GoodsCount = GoodsCount;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public void setOccurDate(String OccurDate) {
        this.OccurDate = OccurDate;
    }

    public String getSupplyStatus() {
        return SupplyStatus;
    }

    public void setSupplyStatus(String SupplyStatus) {
        this.SupplyStatus = SupplyStatus;
    }

    public String getSupplyConfirmer() {
        return SupplyConfirmer;
    }

    public void setSupplyConfirmer(String SupplyConfirmer) {
        this.SupplyConfirmer = SupplyConfirmer;
    }

    public String getReceiveStatus() {
        return ReceiveStatus;
    }

    public void setReceiveStatus(String ReceiveStatus) {
        this.ReceiveStatus = ReceiveStatus;
    }

    public String getReceiveConfirmer() {
        return ReceiveConfirmer;
    }

    public void setReceiveConfirmer(String ReceiveConfirmer) {
        this.ReceiveConfirmer = ReceiveConfirmer;
    }
}
