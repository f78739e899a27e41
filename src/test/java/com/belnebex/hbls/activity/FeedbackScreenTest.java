/*
 * Walks FeedbackActivity in one test. Its texts must show the AppConfig contacts, and then each
 * button is clicked in turn to check the copied feedback text and its toast, the contact toast,
 * the mail intent, the store link and the back arrow that finishes the screen.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @Test
    public void feedbackScreenShowsContactsAndItsButtonsAct() {
        // initApp gives the app an account, and the copied feedback text must end with it.
        APP.getInstance().initApp();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The email line only has to contain the address, because it carries other text, while the
        // group and work-time lines must match exactly.
        assertTrue(((TextView) a.findViewById(R.id.feedback_email_tv)).getText().toString().contains(AppConfig.feedbackEmail));
        assertEquals(AppConfig.feedbackGroup, ((TextView) a.findViewById(R.id.feedback_group_tv)).getText().toString());
        assertEquals(AppConfig.worktime, ((TextView) a.findViewById(R.id.feedback_worktime_tv)).getText().toString());

        a.findViewById(R.id.feedback_copy_btn).performClick();
        String clip = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard holds the feedback info, recognised by its serial-number header and by the
        // account at its end.
        assertTrue(clip.contains("序列号【切勿修改】") && clip.endsWith(APP.getInstance().getAccount()));
        assertEquals(a.getString(R.string.id_copy_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.feedback_contact_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(AppConfig.feedbackGroup));

        a.findViewById(R.id.feedback_email_btn).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL must be a String array holding only the feedback address; a plain String
        // extra would read as null here.
        assertArrayEquals(new String[]{AppConfig.feedbackEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("序列号【切勿修改】"));

        a.findViewById(R.id.feedback_rate_btn).performClick();
        // The rating button opens the store page for the app's own package through a market: URI.
        assertEquals("market://details?id=com.belnebex.hbls", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.title_left_iv).performClick();
        // The left icon in the title bar acts as back and finishes the activity.
        assertTrue(a.isFinishing());
    }
}
