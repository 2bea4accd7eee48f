/*
 * Copies the resultStatus and result entries of a payment result map into read-only fields.
 */
package valnotor.com.supplychain.activity.one.model;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的结果集）
 */
public class PayResult {
    private String resultStatus;//结果码，9000 为支付成功
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, and toString then prints null inside the braces.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
