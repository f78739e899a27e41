/*
 * Stand-in for the pay SDK (billing service, not rebuilt): no payment is ever made here, so every
 * trade and every query answers unpaid. Only test code may set paid to true.
 */
package pay.sdk.core;

public class PaySandbox {

    public static boolean paid = false;
}
