/*
 * Stand-in for the pay SDK (billing service, not rebuilt): receives an Alipay trade status.
 */
package pay.sdk.core.alipay;

public interface AlipayQueryListener {
    void onResult(String tradeStatus);
}
