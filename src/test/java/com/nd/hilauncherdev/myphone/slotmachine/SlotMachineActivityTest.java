/*
 * Checks a full slot machine pull under Robolectric. The activity's random field is replaced by a
 * Random that returns chosen icon indexes, the pull bar is clicked, and the main looper clock is
 * advanced four seconds so the rollers stop and the result is applied. The first pull lands three
 * equal icons and must add 100 points to both the shown and the stored score. The second lands
 * different icons and must leave the score unchanged while filling the other result page.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The slot machine: a pull spins the three rollers, then the result page turns. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineActivityTest {

    /** Rollers stop on the given icons in turn. */
    private static Random stops(final int... icons) {
        // Ignores the bound and returns the given icons in order, wrapping around: stops(2) always
        // gives 2, and stops(0, 1, 4) gives 0, 1, 4, 0 and so on. Only nextInt(int) is overridden.
        return new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return icons[next++ % icons.length];
            }
        };
    }

    private static String text(SlotMachineActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pullSpinsTheRollersAndShowsTheResultPage() {
        // Clears animations left in the shared animation handler by earlier tests so their frames
        // don't run during this pull.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        ActivityController<SlotMachineActivity> controller = Robolectric.buildActivity(SlotMachineActivity.class).setup();
        SlotMachineActivity activity = controller.get();
        // The starting score is read from the view, so later checks are relative to whatever the
        // activity begins with.
        int score = Integer.parseInt(text(activity, R.id.slot_score_tv));

        // three equal icons: a jackpot of 100 points, shown on the next page with the score
        ReflectionHelpers.setField(activity, "random", stops(2));
        activity.findViewById(R.id.slot_rock_bar_bar).performClick();
        // Four seconds of looper time are enough here for the spin to end; spinning being false
        // confirms it.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(activity.spinning);
        assertEquals(String.valueOf(score + 100), text(activity, R.id.slot_score_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slot_win).getVisibility());
        assertEquals(score + 100, SlotScoreUtils.getScore(activity));
        String jackpotPage = text(activity, R.id.slot_no_ad_text_b);
        assertEquals("Jackpot! Your score is now " + (score + 100) + ".", jackpotPage);

        // different icons: no points, the other page turns in with a remark
        ReflectionHelpers.setField(activity, "random", stops(0, 1, 4));
        activity.findViewById(R.id.slot_rock_bar_bar).performClick();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(String.valueOf(score + 100), text(activity, R.id.slot_score_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.slot_win).getVisibility());
        // The second page must be filled and differ from the jackpot text, showing the other page
        // turned in.
        assertNotEquals("", text(activity, R.id.slot_no_ad_text_a));
        assertNotEquals(jackpotPage, text(activity, R.id.slot_no_ad_text_a));
        controller.pause().stop().destroy();
    }
}
