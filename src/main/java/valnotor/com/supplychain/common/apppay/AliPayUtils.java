/*
 * Builds payment request objects and order subjects, where orgContent wraps the given order fields
 * in a Content with one fixed product code.
 */
package valnotor.com.supplychain.common.apppay;

public class AliPayUtils {
    /**
     * The id is passed through untouched, and the other four values go into Content in the same
     * order as its constructor parameters.
     */
    public static AliPayContent orgContent(String id,String orderNo, String amount, String OrgId, String subject){
        return new AliPayContent(
                id,
                new Content(orderNo,
                        amount,
                        OrgId,
                        subject,
                        "QUICK_MSECURITY_PAY")
        );
    }

    public static String orgOrderSubject(String store,String orderNo) {
        String subject=store+orderNo;
        // Subjects longer than 256 characters keep only their first 256, so a 250-character store
        // plus a 10-character order number gives 256 characters.
        if (subject.length()>256){
            subject=subject.substring(0,256);
        }
        return subject;
    }
}
