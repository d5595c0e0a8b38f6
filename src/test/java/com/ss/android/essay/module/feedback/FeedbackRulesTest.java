/*
 * Walks the submit screen's guards in order on one activity, so each step relies on the state the
 * previous one left. An empty send shows the empty-content message. Text with no active network
 * shows the no-connection message, and the screen stays open. Back with unsent text opens a
 * dialog: its negative button keeps the page and its text, and its positive button closes the
 * page.
 */
package com.ss.android.essay.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/**
 * The feedback page's rules: nothing is sent without text or without a network, and leaving with
 * unsent text asks first, keeping the text unless the user discards it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    @Test
    public void sendsOnlyTextWithANetworkAndAsksBeforeDroppingIt() {
        Activity settings = MobileSteps.fromMine(R.id.setting_layout);
        settings.findViewById(R.id.feedback).performClick();
        Activity home = AppTests.follow();
        home.findViewById(R.id.write_feedback).performClick();
        Activity submit = AppTests.follow();
        assertEquals(SubmitFeedbackActivity.class, submit.getClass());

        // No text has been typed yet, so this click must be refused with the empty-content
        // message.
        submit.findViewById(R.id.right_text).performClick();
        assertEquals(submit.getString(R.string.feedback_content_empty), toast());
        ((EditText) submit.findViewById(R.id.feedback_input)).setText("Videos stop at half");
        ConnectivityManager cm = (ConnectivityManager) submit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        submit.findViewById(R.id.right_text).performClick();
        assertEquals(submit.getString(R.string.ss_error_no_connections), toast());
        assertFalse(submit.isFinishing());

        submit.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must keep the screen open and leave the typed text unchanged.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(submit.isFinishing());
        assertEquals("Videos stop at half", ((EditText) submit.findViewById(R.id.feedback_input)).getText().toString());
        submit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing is not checked at once; the screen is let run briefly first.
        AppTests.idle(300);
        assertTrue(submit.isFinishing());
    }

    /** The text of the page's own toast (a popup over it). */
    private static String toast() {
        // Reads the latest dialog's R.id.text view, so the page's toast is expected to show as a
        // dialog. If no new one appeared, an earlier dialog's text would be compared.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }
}
