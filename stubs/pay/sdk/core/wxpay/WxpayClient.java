/*
 * Stand-in for the pay SDK's WeChat Pay calls (billing service, not rebuilt): a trade ends with the
 * "action_wx_pay_result" broadcast (boolean extra "success"), a query answers at once; both are
 * unpaid unless PaySandbox.paid is set.
 */
package pay.sdk.core.wxpay;

import android.content.Context;
import android.content.Intent;

import pay.sdk.core.PaySandbox;

public class WxpayClient {

    public static final String ACTION_PAY_RESULT = "action_wx_pay_result";

    public static void pay(Context context, String appId, String mchAccount, String apiKey, String outTradeNo,
                           float fee, String body) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra("out_trade_no", outTradeNo);
        intent.putExtra("success", PaySandbox.paid);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void query(String appId, String mchAccount, String apiKey, String outTradeNo,
                             WxpayQueryListener listener) {
        listener.onResult(PaySandbox.paid);
    }
}
