/*
 * Drives MainActivity end to end under Robolectric and checks what the user would see and which
 * intents leave the app. Each test calls start, which sets the wearable.nodes property read by the
 * shadowed node client, turns on paused-choreographer frames and real view animations, launches
 * through the launcher intent and then settles. settle alternates real sleeps with main-looper
 * idling so worker threads finish and their posted results run. Later helpers advance app time in
 * fixed steps, run the stop and restart lifecycle, and filter recorded broadcasts, while tests
 * change wearable.nodes mid-run to make a watch connect or leave.
 */
package com.normevo.iris502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Every store, review and copy-link check compares against this page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.normevo.iris502";

    /** Starts the app through the manifest's launcher entry with the given watches, and lets the node query land. */
    private static ActivityController<MainActivity> start(String watches) throws InterruptedException {
        // The node query reads this property on each call, so tests change it later to make a
        // watch appear or vanish without restarting.
        System.setProperty("wearable.nodes", watches);
        ShadowChoreographer.setPaused(true); // frames follow the app clock, so fades take their time
        ShadowView.setUseRealViewAnimations(true); // and the spinner's view animations run as drawn
        // Drawing then goes through real traversals too, so the sizes and alphas the tests read
        // come from real passes.
        ShadowView.setUseRealDrawTraversals(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.normevo.iris502");
        // Fails early if the manifest's launcher entry points at another activity, since every
        // test enters through it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in order, so the activity is
        // laid out before settle.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        return app;
    }

    /** Gives the worker threads (node query, remote intent) real time to finish and runs what they post. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms sleep and a 20 ms idle give threads about 300 ms of real time and
        // the main looper 200 ms of app time; each round runs whatever a thread posted, so a chain
        // of thread then post then thread still completes.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static int resourceOf(Drawable drawable) {
        // Reads the resource id the drawable was inflated from via its Robolectric shadow, so
        // assertions compare R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs the given app time in 100 ms steps and returns the screenshots shown in turn. */
    private static List<Integer> screenshotsIn(ImageView screenshot, long millis) {
        List<Integer> shown = new ArrayList<>();
        // Drawables are compared by identity, not resource id, so only swaps of the object count,
        // and two swaps inside one 100 ms step show as one.
        Object last = screenshot.getDrawable();
        // For 58_000 ms this makes 580 steps.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (screenshot.getDrawable() != last) {
                last = screenshot.getDrawable();
                shown.add(resourceOf(screenshot.getDrawable()));
            }
        }
        return shown;
    }

    /** Runs app time until the next screenshot is swapped in: its fade-in is then running. */
    private static void untilNextScreenshot(ImageView screenshot) {
        // Returns just after the swap, when the fade-in has started; it never returns if the
        // drawable never changes.
        Object shown = screenshot.getDrawable();
        while (screenshot.getDrawable() == shown) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void leaveAndComeBack(ActivityController<MainActivity> app, ImageView screenshot) {
        // Three seconds of app time pass while stopped; the list is discarded, only the passing
        // time matters, so a timer left running would show up as extra swaps afterwards.
        app.pause().stop();
        screenshotsIn(screenshot, 3_000);
        app.restart().start().resume();
    }

    private static List<Intent> remoteIntents() {
        // Robolectric records every sent broadcast; only the remote-intent action is kept, so
        // other broadcasts cannot affect the counts.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.google.android.wearable.intent.action.REMOTE_INTENT".equals(intent.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void startSizesTheTopBarAboveTheButtonsAndShowsTheFirstScreenshot() throws Exception {
        MainActivity activity = start("").get();
        // A further second of app time lets layout and the first screenshot settle before anything
        // is measured.
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS);
        View topbar = activity.findViewById(R.id.topbar);
        // The top bar must fill the coordinator less the button area, e.g. 1920 minus 600 leaves
        // 1320.
        int room = activity.findViewById(R.id.coordinator).getHeight() - activity.findViewById(R.id.btns_container).getHeight();
        assertEquals(room, topbar.getHeight());
        assertEquals(0, topbar.getTop());
        assertEquals(R.drawable.s0, resourceOf(((ImageView) activity.findViewById(R.id.screenshot)).getDrawable()));
        assertEquals(R.drawable.s0, resourceOf(((ImageView) activity.findViewById(R.id.screenshot_topbar)).getDrawable()));
    }

    @Test
    public void screenshotsCycleInTurnAndOnceAfterComingBack() throws Exception {
        ActivityController<MainActivity> app = start("");
        ImageView screenshot = app.get().findViewById(R.id.screenshot);
        // Seven screenshots; 58 s must show all seven and then s0 to s2 again, ten swaps in order.
        List<Integer> s = List.of(R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6);
        List<Integer> expected = new ArrayList<>(s);
        expected.addAll(s.subList(0, 3));
        assertEquals(expected, screenshotsIn(screenshot, 58_000));
        // Left while a screenshot fades in.
        untilNextScreenshot(screenshot);
        leaveAndComeBack(app, screenshot);
        // Only the count is checked after coming back: ten again means the cycle neither runs
        // twice nor stopped.
        assertEquals(10, screenshotsIn(screenshot, 58_000).size());
        // Left while the cycle waits, just after a tap on the watch button asked for the watches again.
        untilNextScreenshot(screenshot);
        // One second after a swap the cycle is waiting between screenshots, which is the second
        // case to leave in.
        screenshotsIn(screenshot, 1_000);
        app.get().findViewById(R.id.btn_watch).performClick();
        settle();
        leaveAndComeBack(app, screenshot);
        assertEquals(10, screenshotsIn(screenshot, 58_000).size());
    }

    @Test
    public void withNoWatchTheButtonIsOffUntilThePollFindsOne() throws Exception {
        ActivityController<MainActivity> app = start("");
        MaterialButton button = app.get().findViewById(R.id.btn_watch);
        assertEquals("Watch not connected", text(button));
        assertEquals(R.drawable.icon_watch_off, resourceOf(button.getIcon()));
        assertEquals(R.drawable.design_btn_off, resourceOf(button.getBackground()));
        // A tap asks again while a poll waits; there is still one poll, so leaving the app stops it.
        button.performClick();
        settle();
        app.pause().stop();
        // The watch appears while stopped; six seconds later the label is unchanged, so no poll
        // ran in the background.
        System.setProperty("wearable.nodes", "w1=Galaxy Watch4");
        ShadowLooper.idleMainLooper(6_000, TimeUnit.MILLISECONDS);
        settle();
        assertEquals("Watch not connected", text(button));
        // Cleared before resuming so the query on resume finds no watch and the poll is what finds
        // it.
        System.setProperty("wearable.nodes", "");
        app.restart().start().resume();
        settle();
        System.setProperty("wearable.nodes", "w1=Galaxy Watch4");
        // Still off 4.5 s after resuming and on by 5 s, so the expected poll lands between those
        // times.
        ShadowLooper.idleMainLooper(4_500, TimeUnit.MILLISECONDS);
        settle();
        assertEquals("Watch not connected", text(button));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settle();
        assertEquals("Install on watch", text(button));
        assertEquals(R.drawable.icon_watch, resourceOf(button.getIcon()));
        assertEquals(R.drawable.design_btn, resourceOf(button.getBackground()));
    }

    @Test
    public void theFrameFollowsTheFirstWatchsName() throws Exception {
        // The first watch's name picks the frame: "Classic Pro" expects the classic frame, and a
        // first name matching none of them expects the default frame while the second watch is
        // ignored.
        String[][] cases = {
                {"w1=Galaxy Watch4", "watch_galaxy"},
                {"w1=Galaxy Watch4 Classic", "watch_galaxy_classic"},
                {"w1=Galaxy Watch5 Pro", "watch_galaxy_pro"},
                {"w1=Galaxy Watch Classic Pro", "watch_galaxy_classic"},
                {"w1=Pixel Watch 2", "watch_pixel"},
                {"w1=TicWatch Pro;w2=Pixel Watch", "watch_galaxy"}};
        for (String[] watchAndFrame : cases) {
            MainActivity activity = start(watchAndFrame[0]).get();
            // Resolves each frame name to its drawable id, so the cases stay plain strings.
            int frame = activity.getResources().getIdentifier(watchAndFrame[1], "drawable", activity.getPackageName());
            assertEquals(watchAndFrame[0], frame, resourceOf(((ImageView) activity.findViewById(R.id.watch)).getDrawable()));
            // The light view must be shown exactly when the pixel frame is.
            assertEquals(watchAndFrame[0], frame == R.drawable.watch_pixel, activity.findViewById(R.id.pixel_light).isShown());
        }
    }

    @Test
    public void aFailedWatchQueryShowsTheErrorToast() throws Exception {
        // "not a pair" has no "=", so the shadowed node query fails.
        start("not a pair");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installSendsTheStoreLinkToEveryWatchAndShowsThePopup() throws Exception {
        MainActivity activity = start("w1=Galaxy Watch4;w2=Pixel Watch").get();
        activity.findViewById(R.id.btn_watch2).performClick();
        settle();
        List<Intent> sent = remoteIntents();
        assertEquals(2, sent.size()); // each watch's helper sends on its own thread, in either order
        assertEquals(Set.of("w1", "w2"), sent.stream()
                .map(remote -> remote.getStringExtra("com.google.android.wearable.intent.extra.NODE_ID")).collect(Collectors.toSet()));
        for (Intent remote : sent) {
            // The remote intent carries the intent to run on the watch as a parcelable extra.
            Intent onWatch = remote.getParcelableExtra("com.google.android.wearable.intent.extra.INTENT");
            assertEquals("market://details?id=com.normevo.iris502", onWatch.getDataString());
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        // The label names the first watch only.
        assertEquals("Check your watch Galaxy Watch4", text(popup.findViewById(R.id.dialog_label)));
        // Still showing at 5 s and gone by 5.5 s, so the popup closes itself between those times.
        ShadowLooper.idleMainLooper(5_000, TimeUnit.MILLISECONDS);
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
        // A tap on its background closes it at once.
        activity.findViewById(R.id.btn_watch).performClick();
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.dialog_background).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void installWithNoWatchRefreshesInstead() throws Exception {
        MainActivity activity = start("").get();
        // Set after start, so the button still shows no watch and the tap must refresh rather than
        // install.
        System.setProperty("wearable.nodes", "w1=Galaxy Watch4");
        activity.findViewById(R.id.btn_watch).performClick();
        assertEquals("Refreshing…", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("Install on watch", text(activity.findViewById(R.id.btn_watch)));
        assertTrue(remoteIntents().isEmpty());
        // Nothing was sent and no popup opened, only the refresh.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeBrowserSellerAndMailButtonsOpenTheirPages() throws Exception {
        MainActivity activity = start("").get();
        activity.findViewById(R.id.btn_browser2).performClick();
        // The selector, with an http scheme and the browsable category, limits resolution to
        // browsers while the data stays the store page.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(STORE_PAGE, browser.getDataString());
        assertEquals("http", browser.getSelector().getData().getScheme());
        assertTrue(browser.getSelector().hasCategory(Intent.CATEGORY_BROWSABLE));
        // Both buttons must send a plain view intent for the store page.
        for (int button : new int[]{R.id.btn_on_store, R.id.btn_review}) {
            activity.findViewById(button).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE_PAGE, store.getDataString());
        }
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_contact).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:contact@watchfaces.example", mail.getDataString());
        assertEquals("contact@watchfaces.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Iris 502", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void linkButtonsShowTheErrorToastWhenNothingCanOpenThem() throws Exception {
        MainActivity activity = start("").get();
        // From here startActivity throws when nothing resolves, so each button must catch that and
        // toast the error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int button : new int[]{R.id.btn_browser, R.id.btn_on_store, R.id.btn_review, R.id.btn_more, R.id.btn_contact}) {
            // Cleared each round so a previous button's toast cannot pass for this one.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void copyLinkPutsTheStorePageOnTheClipboard() throws Exception {
        MainActivity activity = start("").get();
        activity.findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(STORE_PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshAsksForTheWatchesAndStopsAfterFourSeconds() throws Exception {
        MainActivity activity = start("").get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        System.setProperty("wearable.nodes", "w1=Galaxy Watch4");
        long now = SystemClock.uptimeMillis();
        // The drag runs from y 100 to 900 in 20 px moves, all with one event time, far past the
        // distance that triggers a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 900, 0));
        settle(); // the spinner moves to its place, then calls the listener
        settle();
        assertEquals("Refreshing…", ShadowToast.getTextOfLatestToast());
        assertTrue(swipe.isRefreshing());
        assertEquals("Install on watch", text(activity.findViewById(R.id.btn_watch)));
        // The spinner still shows after 3 s and is gone by 4 s.
        ShadowLooper.idleMainLooper(3_000, TimeUnit.MILLISECONDS);
        assertTrue(swipe.isRefreshing());
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void collapsingTheTopBarFadesTheWatchAndShowsItsScreenshot() throws Exception {
        MainActivity activity = start("").get();
        CoordinatorLayout coordinator = activity.findViewById(R.id.coordinator);
        AppBarLayout topbar = activity.findViewById(R.id.topbar);
        View swipe = activity.findViewById(R.id.swipe_refresh);
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) topbar.getLayoutParams()).getBehavior();
        // Half the collapse range, full height down to toolbar height, e.g. (1320 minus 168) / 2
        // is 576.
        int half = (topbar.getHeight() - activity.findViewById(R.id.toolbar).getHeight()) / 2;
        View watch = activity.findViewById(R.id.watchface_container);
        View screenshot = activity.findViewById(R.id.screenshot_topbar_container);
        float[] fade = {0.5f, 0.8f, 1f};
        for (float f : fade) {
            // Adding the current, negative offset makes each call scroll to fraction f from
            // wherever the bar is: f 0.5 gives 288, then f 0.8 gives 461 minus 288, 173 more.
            int dy = Math.round(half * f) + behavior.getTopAndBottomOffset();
            behavior.onNestedPreScroll(coordinator, topbar, swipe, 0, dy, new int[2], ViewCompat.TYPE_TOUCH);
            // The watch fades as 1 minus f; the screenshot stays hidden below 0.75 and then
            // follows f.
            assertEquals(1 - f, watch.getAlpha(), 0.01f);
            assertEquals(f < 0.75f ? 0 : f, screenshot.getAlpha(), 0.01f);
            // Pull to refresh must stay disabled while the bar is collapsed at all.
            assertFalse(swipe.isEnabled());
        }
        // An unconsumed scroll of twice half downward pushes the bar fully open, restoring both
        // alphas and the refresh.
        behavior.onNestedScroll(coordinator, topbar, swipe, 0, 0, 0, -2 * half, ViewCompat.TYPE_TOUCH, new int[2]);
        assertEquals(1f, watch.getAlpha(), 0f);
        assertEquals(0f, screenshot.getAlpha(), 0f);
        assertTrue(swipe.isEnabled());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        MainActivity activity = start("").get();
        // Goes through the dispatcher, as a system back would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePopupAnimationTakesTheThemeColorByDayAndNight() throws Exception {
        // The expected tint, the first by day and the second under night qualifiers.
        int[] colors = {0xFF42A5F5, 0xFFFFCA28};
        for (int color : colors) {
            // Qualifiers persist, so night is set only before the second start.
            if (color == colors[1]) RuntimeEnvironment.setQualifiers("+night");
            start("w1=Galaxy Watch4").get().findViewById(R.id.btn_watch).performClick();
            ImageView animation = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_animation);
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), animation.getColorFilter());
        }
    }
}
