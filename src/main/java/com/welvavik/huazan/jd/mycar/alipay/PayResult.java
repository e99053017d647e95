/*
 * Copies the resultStatus, result and memo entries out of the Alipay payV2 result map; all other
 * keys are ignored.
 */
package com.welvavik.huazan.jd.mycar.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析：resultStatus、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, which is why pay_choose compares the status
        // with TextUtils.equals.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (key.equals("resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (key.equals("result")) {
                result = rawResult.get(key);
            } else if (key.equals("memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

}
