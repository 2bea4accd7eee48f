/*
 * Checked exception holding a code and a message text. With no arguments, these default to 1000002
 * and a preset text; both fields are private, with no getters.
 */
package valnotor.com.supplychain.activity.network.exception;

/**
支付宝账单加密失败
 */
public class GetOrderDetailException extends Exception {
    private int code = 1000002;
    private String msg = "支付宝账单加密失败";

    public GetOrderDetailException() {
    }

    public GetOrderDetailException(String detailMessage, int code, String msg) {
        super(detailMessage);
        this.code = code;
        this.msg = msg;
    }
}
