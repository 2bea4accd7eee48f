package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, a billing service that can't be had and is not rebuilt here.
 * It always answers unpaid (resultStatus 6001, as when the payment is not completed); nothing in the
 * app or a setting makes it answer otherwise. Only a test may make it answer paid, by code among the tests.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers the order string with an unpaid result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}
