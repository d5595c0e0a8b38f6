/*
 * Tests PhoneValidator and CountdownTimer on a plain Activity under a bare Application, so none of
 * the app's start-up runs. The validator's rules are checked in the order they are chained, empty
 * first and then length 11, with the error set on the field. The countdown is built from a send
 * time in the past and ticks on the main looper.
 */
package com.ss.android.mobilelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.countdown.CountdownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the mobile-number screens rest on: which input may be sent, and when a code may be asked again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileRulesTest {

    @Test
    public void aNumberMustBeThereAndComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText number = new EditText(activity);
        // Rules apply in chain order, so an empty field reports the empty error, not the length
        // one.
        PhoneValidator validator = PhoneValidator.forActivity(activity)
                .checkEmpty(number, R.string.error_mobile_empty)
                .checkLength(number, 11, R.string.error_mobile_length);

        assertFalse(validator.isValid());
        assertEquals(activity.getString(R.string.error_mobile_empty), number.getError().toString());
        // Seven digits pass the empty rule but fail the 11-digit length rule.
        number.setText("1380000");
        assertFalse(validator.isValid());
        assertEquals(activity.getString(R.string.error_mobile_length), number.getError().toString());
        number.setText("13800000001");
        assertTrue(validator.isValid());
        // A valid number also clears the error left by the failed checks.
        assertNull(number.getError());
    }

    @Test
    public void theCountdownGoesFromTheLastSendAndStopsAtZero() {
        final List<Long> ticks = new ArrayList<Long>();
        // The last send was 57.5 s ago in a 60 s window, so 2.5 s remain. The expected first tick
        // is 3, counted upward.
        CountdownTimer timer = new CountdownTimer(System.currentTimeMillis() - 57500, 60, new CountdownTimer.TickListener() {
            @Override
            public void onTick(long remainingSeconds) {
                ticks.add(remainingSeconds);
            }
        });
        timer.updateRemaining();
        for (int i = 0; i < 5; i++) {
            // Five seconds pass, but the expected list stops at 0, so the timer must not tick
            // below zero.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("[3, 2, 1, 0]", ticks.toString());

        ticks.clear();
        // A send 120 s ago is already past the 60 s window, so the restart reports 0 once and
        // stops.
        timer.restart(System.currentTimeMillis() - 120000, 60);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[0]", ticks.toString());
    }
}
