/*
 * Maps the reply listing the goods of one inventory catalogue. Beside the return code and message,
 * the envelope itself carries the catalogue's InventoryId and InventoryName, followed by a list of
 * GoodsInfo rows. Each row holds a row number, goods identifiers, name, unit, a numeric Rate, and
 * the price and quantity values as strings. Both classes are Serializable, so the parsed reply can
 * be passed on whole.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

import java.io.Serializable;
import java.util.List;

public class InventorySingleCategoryBean implements Serializable{
    /**
     * CodeReturn : 0
     * Message : Succeed
     * ResultData : [{"RowNum":1,"GoodsId":"1","GoodsNo":"","GoodsName":"笔记本","Standard":"","Unit":"台","Rate":1,"Price":"0","LYStockQty":"0","CheckQty":"0"}]
     * InventoryId : 297
     * InventoryName : 示例盘点
     */

    private int CodeReturn;
    /**
     * Set from keys at the top level of the reply, next to CodeReturn, not from inside ResultData.
     */
    private int InventoryId;
    private String InventoryName;
    private String Message;
    /**
     * Null when ResultData is missing or null, so callers must check before iterating.
     */
    private List<GoodsInfo> ResultData;

    public int getInventoryId() {
        return InventoryId;
    }

    public void setInventoryId(int inventoryId) {
        InventoryId = inventoryId;
    }

    public String getInventoryName() {
        return InventoryName;
    }

    public void setInventoryName(String inventoryName) {
        InventoryName = inventoryName;
    }

    public int getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(int CodeReturn) {
        this.CodeReturn = CodeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<GoodsInfo> getResultData() {
        return ResultData;
    }

    public void setResultData(List<GoodsInfo> ResultData) {
        this.ResultData = ResultData;
    }

    /**
     * One goods row of the catalogue; serializable like the envelope.
     */
    public static class GoodsInfo implements Serializable {
        /**
         * RowNum : 1
         * GoodsId : 1
         * GoodsNo :
         * GoodsName : 笔记本
         * Standard :
         * Unit : 台
         * Rate : 1
         * Price : 0
         * LYStockQty : 0
         * CheckQty : 0
         */

        private int RowNum;
        private String GoodsId;
        private String GoodsNo;
        private String GoodsName;
        private String Unit;
        /**
         * Declared double, so a JSON integer 1 becomes 1.0 and a fractional rate keeps its
         * decimals. Goods stores the same concept as a String, so copying across needs a
         * conversion.
         */
        private double Rate;
        /**
         * Kept as text, for example "0", and never parsed here.
         */
        private String Price;
        /**
         * Another quantity held as text, so comparing it with CheckQty needs both values parsed as
         * numbers first.
         */
        private String LYStockQty;
        /**
         * Counted quantity as text, the same representation that Goods uses for CheckQty in an
         * upload row.
         */
        private String CheckQty;

        public int getRowNum() {
            return RowNum;
        }

        public void setRowNum(int RowNum) {
            this.RowNum = RowNum;
        }

        public String getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(String GoodsId) {
            this.GoodsId = GoodsId;
        }

        public String getGoodsNo() {
            return GoodsNo;
        }

        public void setGoodsNo(String GoodsNo) {
            this.GoodsNo = GoodsNo;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public double getRate() {
            return Rate;
        }

        public void setRate(double Rate) {
            this.Rate = Rate;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getLYStockQty() {
            return LYStockQty;
        }

        public void setLYStockQty(String LYStockQty) {
            this.LYStockQty = LYStockQty;
        }

        public String getCheckQty() {
            return CheckQty;
        }

        public void setCheckQty(String CheckQty) {
            this.CheckQty = CheckQty;
        }
    }
}
