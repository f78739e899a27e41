/*
 * Turns a tap on the clickable notice strip into the matching help page. Positions follow the
 * order of the texts set in NoticeViewHelper.
 */
package com.belnebex.hbls.activity;

import com.third.view.OnItemClickListener;

class NoticeItemClickListener implements OnItemClickListener {

    final NoticeViewHelper holder;

    NoticeItemClickListener(NoticeViewHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int position) {
        // Positions 0 to 4 open help pages 4, 6, 2, 3 and 5. For example, tapping the first text,
        // about the app being closed in the background, opens page 4. Other positions do nothing.
        if (position == 0) {
            holder.activity.startActivity(HelpActivity.newIntent(holder.activity, 4));
        } else if (1 == position) {
            holder.activity.startActivity(HelpActivity.newIntent(holder.activity, 6));
        } else if (2 == position) {
            holder.activity.startActivity(HelpActivity.newIntent(holder.activity, 2));
        } else if (3 == position) {
            holder.activity.startActivity(HelpActivity.newIntent(holder.activity, 3));
        } else if (4 == position) {
            holder.activity.startActivity(HelpActivity.newIntent(holder.activity, 5));
        }
    }
}
