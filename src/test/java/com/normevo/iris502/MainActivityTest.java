package com.normevo.iris502;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app through the manifest's launcher entry with the given watches, and lets the node query land. */
    private ActivityController<MainActivity> start(String watches) throws InterruptedException {
        System.setProperty("wearable.nodes", watches);
        ShadowChoreographer.setPaused(true); // frames follow the app clock, so fades take their time
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.normevo.iris502");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        return app;
    }

    /** Gives the worker threads (node query, remote intent) real time to finish and runs what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the given app time in 100 ms steps and returns the screenshots shown in turn. */
    private static List<Integer> screenshotsIn(ImageView screenshot, long millis) {
        List<Integer> shown = new ArrayList<>();
        Object last = screenshot.getDrawable();
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (screenshot.getDrawable() != last) {
                last = screenshot.getDrawable();
                shown.add(shadowOf(screenshot.getDrawable()).getCreatedFromResId());
            }
        }
        return shown;
    }

    /** Runs app time until the next screenshot is swapped in: its fade-in is then running. */
    private static void untilNextScreenshot(ImageView screenshot) {
        Object shown = screenshot.getDrawable();
        while (screenshot.getDrawable() == shown) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void leaveAndComeBack(ActivityController<MainActivity> app, ImageView screenshot) {
        app.pause().stop();
        screenshotsIn(screenshot, 3_000);
        app.restart().start().resume();
    }

    @Test
    public void screenshotsCycleInTurnAndOnceAfterComingBack() throws Exception {
        ActivityController<MainActivity> app = start("");
        ImageView screenshot = app.get().findViewById(R.id.screenshot);
        List<Integer> s = List.of(R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6);
        List<Integer> expected = new ArrayList<>(s);
        expected.addAll(s.subList(0, 3));
        assertEquals(expected, screenshotsIn(screenshot, 58_000));
        // Left while a screenshot fades in.
        untilNextScreenshot(screenshot);
        leaveAndComeBack(app, screenshot);
        assertEquals(10, screenshotsIn(screenshot, 58_000).size());
        // Left while the cycle waits, just after a tap on the watch button asked for the watches again.
        untilNextScreenshot(screenshot);
        screenshotsIn(screenshot, 1_000);
        app.get().findViewById(R.id.btn_watch).performClick();
        settle();
        leaveAndComeBack(app, screenshot);
        assertEquals(10, screenshotsIn(screenshot, 58_000).size());
    }
}
