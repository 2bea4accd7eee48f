/*
 * Holds one reply for the unified-distribution purchase order list: a return code, a message and
 * the ReviewDeliveryList rows, each behind a plain getter and setter.
 */
package valnotor.com.supplychain.http.task.Review.entity;

import java.util.List;

/**
 * 统配采购订单列表查看实体类
 */
public class BusinessReviewDeliveryMainList {

    private String CodeReturn;
    private String Message;
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<ReviewDeliveryList> ResultData;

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

    public List<ReviewDeliveryList> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ReviewDeliveryList> ResultData) {
        this.ResultData = ResultData;
    }

}
