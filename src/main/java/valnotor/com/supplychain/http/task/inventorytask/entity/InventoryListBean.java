/*
 * Maps the reply for a list of inventory documents. An envelope with an integer return code and a
 * message holds a list of ResultDataBean rows. Each row keeps BgColor, InventoryId and RowNum as
 * ints, and the document key, order number, date and names as strings. Getters and setters only
 * read or write their fields, so Gson fills the rows directly by key name.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

import java.util.List;

public class InventoryListBean {

    /**
     * CodeReturn : 0
     * Message : Succeed
     * ResultData : [{"BgColor":0,"InventoryId":0,"RowNum":1,"DepCheckBId":"2017-07-10 02:59:47_3399","OrderNo":"PD20170710033949","OccurDate":"2017-07-10 03:39:49","DepName":null,"InventoryName":"变量"}]
     */

    private int CodeReturn;
    private String Message;
    /**
     * Null when the reply has no ResultData key or has it as null, so callers must check before
     * iterating. The setter stores the given reference without copying it.
     */
    private List<ResultDataBean> ResultData;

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

    public List<ResultDataBean> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ResultDataBean> ResultData) {
        this.ResultData = ResultData;
    }

    /**
     * One row of the list; the field names must match the JSON keys for Gson to fill them.
     */
    public static class ResultDataBean {
        /**
         * BgColor : 0
         * InventoryId : 0
         * RowNum : 1
         * DepCheckBId : 2017-07-10 02:59:47_3399
         * OrderNo : PD20170710033949
         * OccurDate : 2017-07-10 03:39:49
         * DepName : null
         * InventoryName : 变量
         */

        private int BgColor;
        /**
         * An int here, while the params classes carry InventoryId as a String, so passing it on
         * means converting, for example 0 to "0".
         */
        private int InventoryId;
        private int RowNum;
        /**
         * Document key kept as an opaque string and returned unchanged.
         */
        private String DepCheckBId;
        private String OrderNo;
        private String OccurDate;
        /**
         * May be null in a reply, so display code must handle a missing name.
         */
        private String DepName;
        private String InventoryName;

        public int getBgColor() {
            return BgColor;
        }

        public void setBgColor(int bgColor) {
            BgColor = bgColor;
        }

        public int getInventoryId() {
            return InventoryId;
        }

        public void setInventoryId(int inventoryId) {
            InventoryId = inventoryId;
        }

        public int getRowNum() {
            return RowNum;
        }

        public void setRowNum(int RowNum) {
            this.RowNum = RowNum;
        }

        public String getDepCheckBId() {
            return DepCheckBId;
        }

        public void setDepCheckBId(String DepCheckBId) {
            this.DepCheckBId = DepCheckBId;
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

        public String getDepName() {
            return DepName;
        }

        public void setDepName(String DepName) {
            this.DepName = DepName;
        }

        public String getInventoryName() {
            return InventoryName;
        }

        public void setInventoryName(String InventoryName) {
            this.InventoryName = InventoryName;
        }
    }

}
