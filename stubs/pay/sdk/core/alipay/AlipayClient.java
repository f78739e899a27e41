/*
 * Stand-in for the pay SDK's Alipay calls (billing service, not rebuilt): a trade and a query both
 * answer the trade status, "TRADE_SUCCESS" only while PaySandbox.paid is set, else "WAIT_BUYER_PAY".
 */
package pay.sdk.core.alipay;

import android.app.Activity;

import pay.sdk.core.PaySandbox;

public class AlipayClient {

    public static void pay(Activity activity, String appId, String outTradeNo, float fee, String subject,
                           AlipayQueryListener listener) {
        query(appId, outTradeNo, listener);
    }

    public static void query(String appId, String outTradeNo, AlipayQueryListener listener) {
        listener.onResult(PaySandbox.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
    }
}
