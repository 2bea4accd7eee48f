/*
 * Carries the five business fields of a payment order and writes them by hand into a flat JSON
 * object string in toString.
 */
package valnotor.com.supplychain.common.apppay;

public class Content {
    /**
     * Each argument is stored as given, and no value is validated, trimmed or defaulted.
     */
    public Content(String out_trade_no, String total_amount, String store_id, String subject, String product_code) {
        this.out_trade_no = out_trade_no;
        this.total_amount = total_amount;
        this.store_id = store_id;
        this.subject = subject;
        this.product_code = product_code;
    }

    public String out_trade_no;
    public String total_amount;
    public String store_id;
    public String subject;
    public String product_code;

    @Override
    public String toString() {
        // Every value is written as a quoted string, including total_amount, and a null field
        // becomes the quoted text null, as in "store_id":"null".
        return "{" +
                "\"out_trade_no\":\"" + out_trade_no + '\"' +
                ",\"total_amount\":\"" + total_amount + '\"' +
                ",\"store_id\":\"" + store_id + '\"' +
                ",\"subject\":\"" + subject + '\"' +
                ",\"product_code\":\"" + product_code + '\"' +
                '}';
    }
}
