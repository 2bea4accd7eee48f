/*
 * Throwable with a private code and message, defaulting to 1000002 and preset text unless the
 * three-argument constructor supplies them.
 */
package valnotor.com.supplychain.activity.network.exception;

/**
 * 支付宝账单加密失败
 */
public class SignBillException extends Throwable{

    private int code = 1000002;
    private String msg = "支付宝账单加密失败";

    public SignBillException() {
    }

    public SignBillException(String detailMessage, int code, String msg) {
        super(detailMessage);
        this.code = code;
        this.msg = msg;
    }
}
