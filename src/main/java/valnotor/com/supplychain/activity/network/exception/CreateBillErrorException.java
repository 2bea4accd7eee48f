/*
 * Throwable that carries a numeric code and an error text in public fields next to its message, so
 * a catcher can read them directly.
 */
package valnotor.com.supplychain.activity.network.exception;

/**
 *拿到code并将其扔到外层
 */
public class CreateBillErrorException extends Throwable{
    public int code;
    public String error;
    public CreateBillErrorException() {
    }

    public CreateBillErrorException(String detailMessage, int code, String error) {
        super(detailMessage);
        this.code = code;
        this.error = error;
    }
}
