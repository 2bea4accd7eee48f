/*
 * Maps the JSON reply for one inventory document's details. An outer envelope holds the return
 * code and message and wraps a ResultDataBean header, which in turn holds a list of GoodsListBean
 * rows. At every level each JSON key maps to one private field, and the getters and setters only
 * read or write that field, so field names must match the server's keys, capitalisation included.
 * All three classes implement Serializable, so a parsed detail can be passed on as a single
 * Java-serialized object graph.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

import java.io.Serializable;
import java.util.List;

public class InventoryDetailBean implements Serializable{

    /**
     * CodeReturn : 0
     * Message : Succeed
     * ResultData : {"BId":"20170828010903_5577","OrderNo":"PD20170828010903","SupplierId":"32","SupplierName":null,"DepId":"4","DepName":"主仓库","StoreId":null,"StoreName":null,"HandlerId":"254","HandlerName":null,"OccurDate":"2017-08-23 21:50:54","AcceptDate":"2017-08-23 21:50:56","Note":"","GoodsList":[{"RowNum":1,"GoodsId":"44","GoodsNo":"","FullName":"台湾红牛","Unit":"斤","Price":"55.0","Qty":"0","Amount":"0","Rate":"3.0","LinkBDId":3461},{"RowNum":2,"GoodsId":"51","GoodsNo":"","FullName":"北京A级的雪糕","Unit":"箱","Price":"15.0","Qty":"0","Amount":"0","Rate":"1.0","LinkBDId":3468}]}
     */

    private int CodeReturn;
    /**
     * Stays null when the reply has no Message key, because Gson leaves missing fields at their
     * defaults.
     */
    private String Message;
    /**
     * A nested object rather than a string, unlike InventoryCommonResponseBean, so a reply whose
     * ResultData is a string or array makes Gson throw instead of filling this field.
     */
    private ResultDataBean ResultData;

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

    public ResultDataBean getResultData() {
        return ResultData;
    }

    public void setResultData(ResultDataBean ResultData) {
        this.ResultData = ResultData;
    }

    /**
     * Declared Serializable as well, because Java serialization of the outer bean fails on any
     * non-serializable object in its graph.
     */
    public static class ResultDataBean implements Serializable {
        /**
         * BId : 20170828010903_5577
         * OrderNo : PD20170828010903
         * SupplierId : 32
         * SupplierName : null
         * DepId : 4
         * DepName : 主仓库
         * StoreId : null
         * StoreName : null
         * HandlerId : 254
         * HandlerName : null
         * OccurDate : 2017-08-23 21:50:54
         * AcceptDate : 2017-08-23 21:50:56
         * Note :
         * GoodsList : [{"RowNum":1,"GoodsId":"44","GoodsNo":"","FullName":"台湾红牛","Unit":"斤","Price":"55.0","Qty":"0","Amount":"0","Rate":"3.0","LinkBDId":3461},{"RowNum":2,"GoodsId":"51","GoodsNo":"","FullName":"北京A级的雪糕","Unit":"箱","Price":"15.0","Qty":"0","Amount":"0","Rate":"1.0","LinkBDId":3468}]
         */

        private String BId;
        /**
         * Every identifier and date in the header is stored as text and returned unchanged, with
         * no parsing or formatting.
         */
        private String OrderNo;
        private String SupplierId;
        /**
         * Typed Object, so Gson keeps a JSON null as null, a string as String and a number as
         * Double. For example, 32 arrives as 32.0, so callers must check the runtime type before
         * casting.
         */
        private Object SupplierName;
        private String DepId;
        private String DepName;
        /**
         * Same Object typing as SupplierName, so a numeric store id would arrive as a Double, not
         * as an int or String.
         */
        private Object StoreId;
        private Object StoreName;
        private String HandlerId;
        private Object HandlerName;
        /**
         * Kept as the server's date-time text; comparing dates requires parsing it first.
         */
        private String OccurDate;
        private String AcceptDate;
        private String Note;
        /**
         * Null when the key is missing or null in the reply. The setter stores the caller's list
         * reference rather than a copy.
         */
        private List<GoodsListBean> GoodsList;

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

        public String getSupplierId() {
            return SupplierId;
        }

        public void setSupplierId(String SupplierId) {
            this.SupplierId = SupplierId;
        }

        public Object getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(Object SupplierName) {
            this.SupplierName = SupplierName;
        }

        public String getDepId() {
            return DepId;
        }

        public void setDepId(String DepId) {
            this.DepId = DepId;
        }

        public String getDepName() {
            return DepName;
        }

        public void setDepName(String DepName) {
            this.DepName = DepName;
        }

        public Object getStoreId() {
            return StoreId;
        }

        public void setStoreId(Object StoreId) {
            this.StoreId = StoreId;
        }

        public Object getStoreName() {
            return StoreName;
        }

        public void setStoreName(Object StoreName) {
            this.StoreName = StoreName;
        }

        public String getHandlerId() {
            return HandlerId;
        }

        public void setHandlerId(String HandlerId) {
            this.HandlerId = HandlerId;
        }

        public Object getHandlerName() {
            return HandlerName;
        }

        public void setHandlerName(Object HandlerName) {
            this.HandlerName = HandlerName;
        }

        public String getOccurDate() {
            return OccurDate;
        }

        public void setOccurDate(String OccurDate) {
            this.OccurDate = OccurDate;
        }

        public String getAcceptDate() {
            return AcceptDate;
        }

        public void setAcceptDate(String AcceptDate) {
            this.AcceptDate = AcceptDate;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String Note) {
            this.Note = Note;
        }

        public List<GoodsListBean> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsListBean> GoodsList) {
            this.GoodsList = GoodsList;
        }

        /**
         * One goods row of the detail; serializable for the same reason as the header.
         */
        public static class GoodsListBean implements Serializable{
            /**
             * RowNum : 1
             * GoodsId : 44
             * GoodsNo :
             * FullName : 台湾红牛
             * Unit : 斤
             * Price : 55.0
             * Qty : 0
             * Amount : 0
             * Rate : 3.0
             * LinkBDId : 3461
             */

            private int RowNum;
            private String GoodsId;
            private String GoodsNo;
            private String FullName;
            private String Unit;
            /**
             * Price, quantity and amount stay as decimal text, for example "55.0". Any arithmetic
             * on them has to parse the strings first.
             */
            private String Price;
            private String Qty;
            private String Amount;
            private String Rate;
            /**
             * An int here, while LinkBDId is a String in Goods, so copying it into an upload row
             * needs a conversion, for example 3461 to "3461".
             */
            private int LinkBDId;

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

            public String getFullName() {
                return FullName;
            }

            public void setFullName(String FullName) {
                this.FullName = FullName;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public String getQty() {
                return Qty;
            }

            public void setQty(String Qty) {
                this.Qty = Qty;
            }

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String Amount) {
                this.Amount = Amount;
            }

            public String getRate() {
                return Rate;
            }

            public void setRate(String Rate) {
                this.Rate = Rate;
            }

            public int getLinkBDId() {
                return LinkBDId;
            }

            public void setLinkBDId(int LinkBDId) {
                this.LinkBDId = LinkBDId;
            }
        }
    }
}
