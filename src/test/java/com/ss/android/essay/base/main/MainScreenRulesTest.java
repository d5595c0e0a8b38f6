/*
 * Checks the smaller rules of the main screen by driving its parts directly: the message badge
 * through TabMessageCallback, a re-tap on the channel in front, the stored last channel across
 * launches, the game-hall dot posted on the EventBus, and the first-open time. It reuses openMain,
 * tapTab and anyRefreshing from MainScreenJobsTest and starts the same server once for the class.
 */
package com.ss.android.essay.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.profile.game.GameEntryManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppTests;
import de.greenrobot.event.EventBus;

/** The rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    /** The server stand-in answers before the app (made before each test) sends its first requests. */
    @BeforeClass
    public static void startServer() {
        AppTests.startServer();
    }

    private static View tab(EssayTabActivity main, int index) {
        return ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index);
    }

    @Test
    public void messageBadgeShowsTheCountUpTo99AndHidesWithoutMessages() {
        EssayTabActivity main = MainScreenJobsTest.openMain();
        TextView badge = (TextView) tab(main, 3).findViewById(R.id.indicator_badge);
        TabMessageCallback counter = new TabMessageCallback(main);
        counter.onCounterUpdate(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        counter.onCounterUpdate(120);
        // Counts above 99 are capped as 99+.
        assertEquals("99+", badge.getText().toString());
        // A negative count hides the badge instead of showing a number.
        counter.onCounterUpdate(-1);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void tappingTheChannelInFrontRefreshesItInsteadOfSwitching() {
        EssayTabActivity main = MainScreenJobsTest.openMain();
        CategoryTabStrip strip = (CategoryTabStrip) main.findViewById(R.id.category_tab);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Tab 0 is already in front, so the pager stays at 0. The refresh is checked with no idle
        // in between.
        strip.getTabView(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(MainScreenJobsTest.anyRefreshing(pager));
    }

    @Test
    public void withoutTheServersRememberSettingALaterStartOpensTheFirstChannel() {
        EssayTabActivity main = MainScreenJobsTest.openMain();
        ((CategoryTabStrip) main.findViewById(R.id.category_tab)).getTabView(2).performClick();
        AppTests.idle(1000);
        // The choice is recorded at once, but the next launch below resets both the pager and the
        // stored position to 0.
        assertEquals(2, AppData.inst().getLastTabPosition());
        main = MainScreenJobsTest.openMain();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0, AppData.inst().getLastTabPosition());
    }

    @Test
    public void aNewGameHallMarksTheMineTabUntilItIsOpened() {
        EssayTabActivity main = MainScreenJobsTest.openMain();
        View dot = tab(main, 4).findViewById(R.id.indicator_dot);
        GameEntryManager.GameEntryEvent event = new GameEntryManager.GameEntryEvent();
        event.mainIndicator = true;
        // The dot is checked with no idle, so the event has been handled by the time post returns.
        EventBus.getDefault().post(event);
        assertEquals(View.VISIBLE, dot.getVisibility());
        MainScreenJobsTest.tapTab(main, 4, "tab_mine");
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void theFirstOpenTimeIsKeptOnLaterStarts() {
        AppData.inst().setAppGuidShowed(true);
        AppTests.launchApp();
        long first = AppData.inst().getFirstOpenTime();
        assertTrue(first > 0);
        // The idle puts time between the two launches, so a rewritten first-open time would differ
        // from first.
        AppTests.idle(1000);
        AppTests.launchApp();
        assertEquals(first, AppData.inst().getFirstOpenTime());
    }
}
