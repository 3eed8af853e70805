/*
 * Copies three entries of a result map into read-only fields; the constructor is the only place
 * they are written, as there are no setters.
 */
package com.dratanor.credit.card.mine;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果 (resultStatus 9000 为支付成功)
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so a later "9000" comparison on the status
        // fails instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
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
