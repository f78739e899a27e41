/*
 * Payment dialog of one paid tier (1 normal, 2 advanced): it shows what the tier unlocks and its
 * price, and reports the chosen button to its ActionCallback: first onExtra with the tier, then
 * onAction with 1 (Alipay), 2 (WeChat Pay) or 0 (close). Every button closes the dialog.
 */
package com.belnebex.hbls.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;

public class PayDialog extends Dialog implements View.OnClickListener {

    private final int vipType;
    private final ActionCallback callback;
    private final Button alipayButton;
    private final Button wxpayButton;

    public PayDialog(Activity activity, int vipType, ActionCallback callback) {
        super(activity, R.style.simple_dialog_style);
        this.vipType = vipType;
        this.callback = callback;
        setContentView(R.layout.dialog_pay);
        TextView titleView = (TextView) findViewById(R.id.pay_title_tv);
        TextView descView = (TextView) findViewById(R.id.pay_desc_tv);
        if (2 == vipType) {
            titleView.setText("开通高级版");
            descView.setText("包含普通版全部功能，另开放：极速抢、延时抢、抢到后停留在详情页、中文/数字口令屏蔽、只抢关键词。");
        } else {
            titleView.setText("开通普通版");
            descView.setText("开放：微信/QQ 抢红包、强力模式、聊天页面内抢、抢自己发的红包、关键词屏蔽、自动答谢。");
        }
        ((TextView) findViewById(R.id.pay_price_tv)).setText(RedPacketManager.formatTrimmed2(getFee(vipType)) + " 元");
        alipayButton = (Button) findViewById(R.id.pay_alipay_btn);
        wxpayButton = (Button) findViewById(R.id.pay_wxpay_btn);
        alipayButton.setOnClickListener(this);
        wxpayButton.setOnClickListener(this);
        findViewById(R.id.pay_close_btn).setOnClickListener(this);
    }

    // 普通版23元，高级版50元
    public static float getFee(int vipType) {
        return 2 == vipType ? 50.0F : 23.0F;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        callback.onExtra(vipType);
        if (v == alipayButton) {
            callback.onAction(1);
        } else if (v == wxpayButton) {
            callback.onAction(2);
        } else {
            callback.onAction(0);
        }
    }
}
