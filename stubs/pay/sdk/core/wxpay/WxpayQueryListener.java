/*
 * Stand-in for the pay SDK (billing service, not rebuilt): receives a WeChat Pay query result.
 */
package pay.sdk.core.wxpay;

public interface WxpayQueryListener {
    void onResult(boolean success);
}
