// Stand-in for Alipay's PayTask (com.alipay.sdk.app), a payment service not served here: payV2
// answers unpaid (resultStatus "6001", the user-cancel code) unless a test has called
// answerPaidForTests(true) (resultStatus "9000"). answerPaidForTests is for tests only; the app
// never calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    // 仅供测试
    public static void answerPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Returns at once and shows nothing. Alipay's payV2 opens its pay screen and blocks until the
     * user finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
