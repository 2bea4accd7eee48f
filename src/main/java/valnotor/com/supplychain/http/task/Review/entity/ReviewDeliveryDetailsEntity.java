/*
 * Wraps the reply for one purchase order's details: a return code, a message and a single
 * ReviewDeliveryDetails object, read and written only through its accessors.
 */
package valnotor.com.supplychain.http.task.Review.entity;

import java.io.Serializable;

/**
 * 统配采购订单 - 详情
 */

public class ReviewDeliveryDetailsEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing members changes it.
     */
    private String CodeReturn;
    private String Message;
    private ReviewDeliveryDetails ResultData;

    public String getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(String codeReturn) {
        CodeReturn = codeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ReviewDeliveryDetails getResultData() {
        return ResultData;
    }

    public void setResultData(ReviewDeliveryDetails resultData) {
        ResultData = resultData;
    }


}
