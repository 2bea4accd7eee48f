/*
 * Holds the reply to a save call: a return code, a message and a single nested ResultData object.
 * The nested object carries the Bid, the OrderBNo and an amount.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class ReSavePleaseOrder {

    private String CodeReturn;
    private String Message;
    private ResultData ResultData;

    public String getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(String CodeReturn) {
        this.CodeReturn = CodeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ResultData getResultData() {
        return ResultData;
    }

    public void setResultData(ResultData ResultData) {
        this.ResultData = ResultData;
    }

    /**
     * This nested class shadows the top-level ResultData in the same package. Inside this file the
     * name ResultData always means this nested type, and code elsewhere must name it
     * ReSavePleaseOrder.ResultData.
     */
    public static class ResultData {

        private String Bid;
        private String OrderBNo;
        /**
         * Amount is a boxed Double and is null until set. Assigning it to a primitive double while
         * it is null throws a NullPointerException.
         */
        private Double Amount;

        public Double getAmount() {
            return Amount;
        }

        public void setAmount(Double Amount) {
            this.Amount = Amount;
        }

        public String getBid() {
            return Bid;
        }

        public void setBid(String Bid) {
            this.Bid = Bid;
        }

        public String getOrderBNo() {
            return OrderBNo;
        }

        public void setOrderBNo(String OrderBNo) {
            this.OrderBNo = OrderBNo;
        }
    }
}
