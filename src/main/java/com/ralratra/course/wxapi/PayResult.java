package com.ralratra.course.wxapi;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2: resultStatus ("9000" paid, "8000" being confirmed,
 * anything else not paid) and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if (key.equals("resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (key.equals("result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
