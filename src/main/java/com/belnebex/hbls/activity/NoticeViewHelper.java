/*
 * Fills the main screen's two rolling notice strips. The non-clickable strip gets 50 randomly
 * generated entries, mixed by a shuffle. The clickable strip gets five fixed help entries, whose
 * taps NoticeItemClickListener maps to help pages.
 */
package com.belnebex.hbls.activity;

import android.view.View;

import com.third.view.NoticeText;
import com.third.view.VerticalRollingTextView;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class NoticeViewHelper {

    private VerticalRollingTextView noticeView;
    private VerticalRollingTextView clickNoticeView;
    QhbActivity activity;

    public NoticeViewHelper(QhbActivity activity) {
        this.activity = activity;
        noticeView = (VerticalRollingTextView) activity.findViewById(R.id.notice_not_click);
        clickNoticeView = (VerticalRollingTextView) activity.findViewById(R.id.notice_can_click);

        List<NoticeText> list = new ArrayList<>();
        Random random = new Random();
        // Eighteen three-digit prefixes; nextInt(18) covers every index from 0 to 17.
        int[] phonePrefixes = new int[]{135, 136, 137, 138, 139, 150, 151, 158, 159, 130, 131, 132, 155,
                156, 185, 186, 180, 189};
        String text;

        // The second number comes from nextInt(10000), which gives 0..9999 without zero-padding,
        // so entries can have 1 to 4 trailing digits.
        for (int i = 0; i < 17; ++i) {
            text = String.format("%d****%d开通普通付费" + RedPacketManager.formatTrimmed2(23.0F) + "元",
                    phonePrefixes[random.nextInt(18)], random.nextInt(10000));
            list.add(new NoticeText(text));
        }

        for (int i = 0; i < 13; ++i) {
            text = String.format("%d****%d开通普通高级付费" + RedPacketManager.formatTrimmed2(50.0F) + "元",
                    phonePrefixes[random.nextInt(18)], random.nextInt(10000));
            list.add(new NoticeText(text));
        }

        for (int i = 0; i < 10; ++i) {
            // k = nextInt(821) is 0..820, so the amount is 1.80 + k/100, from 1.80 to 10.00. For
            // example, k = 20 gives 2.00.
            text = String.format("%d****%d打赏付费%.2f元",
                    phonePrefixes[random.nextInt(18)], random.nextInt(10000), 1.8 + 1.0 * random.nextInt(821) / 100);
            list.add(new NoticeText(text));
        }

        for (int i = 0; i < 10; ++i) {
            // k = nextInt(1000) is 0..999, so the amount is 0.01 + k/100, from 0.01 to 10.00.
            text = String.format("%d****%d抢到%.2f元红包",
                    phonePrefixes[random.nextInt(18)], random.nextInt(10000), 0.01 + 1.0 * random.nextInt(1000) / 100);
            list.add(new NoticeText(text));
        }

        // Shuffling mixes the four groups, since they were added in blocks.
        Collections.shuffle(list);
        noticeView.setTexts(list);


        // A fresh list is needed because the first list now belongs to noticeView. The order of
        // the texts below fixes the positions that NoticeItemClickListener maps to help pages.
        list = new ArrayList<>();
        text = "软件后台被关闭解决【点击查看】";
        list.add(new NoticeText(text));
        text = "请允许多项应用权限【点击查看】";
        list.add(new NoticeText(text));
        text = "微信抢红包必看【点击查看】";
        list.add(new NoticeText(text));
        text = "QQ抢红包必看【点击查看】";
        list.add(new NoticeText(text));
        text = "电脑 抢红包 教程【点击查看】";
        list.add(new NoticeText(text));

        clickNoticeView.setTexts(list);

        clickNoticeView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    /**
     * Only the non-clickable strip is shown or hidden; the clickable one stays as it is.
     */
    public void setNoticeVisible(boolean visible) {
        if (visible) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }
}
