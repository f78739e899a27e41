/*
 * The defaults of the thank texts (one per money range, a line each) and of the key lists.
 */
package com.belnebex.hbls.util;

public class DefaultTexts {

    public static String getThankText(int num) {
        if (1 == num) {
            return "谢谢老板\n谢谢红包\n老板大气";
        } else if (2 == num) {
            return "谢谢老板，恭喜发财\n感谢红包，老板大吉大利";
        }
        return "老板威武，谢谢大红包\n土豪，我们做朋友吧";
    }

    public static String getKeyBlackText() {
        return "测试 挂 专属";
    }

    public static String getKeyWhiteText() {
        return "福利 恭喜发财";
    }
}
