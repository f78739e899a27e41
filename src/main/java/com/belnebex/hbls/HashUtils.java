/*
 * Turns a string into a code: the char-code sum times a length factor, modulo 10000, with 0
 * replaced by 1226; for "ab" the sum 195 gives hashFirst 390, hashSecond 780 and hashThird 975.
 */
package com.belnebex.hbls;

public class HashUtils {

	private static int charSum(String str) {
		int ret = 0;
		for (int i = 0; i < str.length(); ++i) {
			ret += str.charAt(i);
		}
		return ret;
	}

	public static int hashFirst(String str) {
		int ret = charSum(str) * str.length() % 10000;
		return (0 != ret) ? ret : 1226;
	}

	public static int hashSecond(String str) {
		int ret = hashFirst(str) * str.length() % 10000;
		return (0 != ret) ? ret : 1226;
	}

	public static int hashThird(String str) {
		int ret = charSum(str) * (str.length() + 3) % 10000;
		return (0 != ret) ? ret : 1226;
	}

}
