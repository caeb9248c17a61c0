/*
 * Runs the phone-side screen of a watch face app: a background thread asks the wearable API for
 * connected nodes, and the main thread then sets the install button's state and a watch image from
 * the first node. Screenshots cycle through a fade-out, swap and fade-in chain driven by a timer,
 * with the topbar image following the same index. Buttons send a store deep link to each connected
 * watch, open the listing in a browser or store app, open the seller page, start an email or copy
 * the listing link. The node list, screenshot index and both timers are shared by lifecycle
 * callbacks, view listeners and the posted result of the node query.
 */
package com.normevo.iris502;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {

    /* Sellers settings */
    private final String GOOGLE_PLAY_SELLER_URL = "https://play.google.com/store/apps/dev?id=0000000000000000000";
    /**
     * Checked in validateSellersInputs; an empty value throws during onCreate.
     */
    private final String EMAIL = "contact@watchfaces.example";
    /**
     * Array order is display order; an empty array throws in showScreenshots and a single entry is
     * shown without cycling.
     */
    private final int[] SCREENSHOTS = {R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6};
    /**
     * With -1, neither fixed branch in showWatch matches, so the image is chosen from the node's
     * name.
     */
    private final int FIXED_WATCH = -1;  // Settings:0 -> Galaxy , 1 -> Pixel
    /**
     * Applied without animation once setHeightForTopbar has sized the topbar.
     */
    private final boolean TOPBAR_EXPANDED = true;
    private final int THEME = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM; // 1-Day , 2-Night

    /* Fields */
    private List<Node> NODES = new ArrayList<>();
    /**
     * Starts at -1 so the first increment in nextScreenshot lands on index 0.
     */
    private int CUR_SCREENSHOT_INDEX = -1;
    /**
     * Holds measured heights in the order their layout listeners fire; only the first two entries
     * are used.
     */
    private final List<Integer> HEIGHTS_HELPER = new ArrayList<>();
    private final String URL_STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    /**
     * Sent to the watch rather than opened locally, so the watch's own store app opens this
     * package.
     */
    private final String DEEPLINK_STORE = "market://details?id=";

    /* Variables */
    private MaterialButton BTN_WATCH;
    private AppBarLayout TOPBAR;
    private LinearLayout BTNS_CONTAINER;
    private ConstraintLayout WATCH_CONTAINER, SCREENSHOT_TOPBAR_CONTAINER;
    private ImageView IV_SCREENSHOT_TOPBAR, IV_SCREENSHOT;
    private SwipeRefreshLayout SWIPE_REFRESH;
    private CoordinatorLayout COORDINATOR_LAYOUT;

    /**
     * Replaced at the end of each main-image fade-in; cancelled in onPause.
     */
    private CountDownTimer COUNTDOWN_TIMER;
    private CountDownTimer POLLING_TIMER;

    /**************************
     ***  Stage 1 - Create  ***
     **************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Set app parameters */
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates under the chosen night mode.
        AppCompatDelegate.setDefaultNightMode(THEME);
        setContentView(R.layout.activity_main);
        /* Init */
        getNodes();
        // getNodes can start before the views are looked up because its main-thread update is
        // queued and runs only after onCreate returns.
        initVariables();
        initListeners();
        init();
    }


    @Override
    protected void onPause() {
        // Failures here are ignored so super.onPause is always reached.
        try {
            if (COUNTDOWN_TIMER != null) COUNTDOWN_TIMER.cancel();
            if (POLLING_TIMER != null) POLLING_TIMER.cancel();
            // A cancelled animation skips its end action, so no new COUNTDOWN_TIMER is started
            // after the pause.
            IV_SCREENSHOT.animate().cancel();
            IV_SCREENSHOT.clearAnimation();
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Restores what onPause stopped: a fresh node query, and a new cycle step, since the
        // cancelled animation never reached the end action that would have scheduled one.
        getNodes();
        nextScreenshot();
        super.onRestart();
    }


    /*******************************
     ***  Stage 2 - Init methods ***
     *******************************/
    private void initVariables() {
        BTN_WATCH = findViewById(R.id.btn_watch);
        IV_SCREENSHOT = findViewById(R.id.screenshot);
        IV_SCREENSHOT_TOPBAR = findViewById(R.id.screenshot_topbar);
        SCREENSHOT_TOPBAR_CONTAINER = findViewById(R.id.screenshot_topbar_container);
        SWIPE_REFRESH = findViewById(R.id.swipe_refresh);
        COORDINATOR_LAYOUT = findViewById(R.id.coordinator);
        BTNS_CONTAINER = findViewById(R.id.btns_container);
        TOPBAR = findViewById(R.id.topbar);
        WATCH_CONTAINER = findViewById(R.id.watchface_container);
    }

    private void getNodes() {
        // A new thread is started on every call, so repeated taps, refreshes and polls can each
        // run their own query.
        Thread HandleThread = new Thread(() -> {
            try {
                Task<List<Node>> nodeListTask = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
                // Tasks.await blocks until the node query finishes, so this must stay on the
                // background thread; on the main thread it throws. The returned list replaces
                // NODES on the main thread, where the buttons read it, so the clear there only
                // empties the previous list and never one that a tap is reading.
                List<Node> nodes = Tasks.await(nodeListTask);
                runOnUiThread(() -> {
                    NODES.clear();
                    NODES = nodes;
                    // No nodes gives the off-state button and a polling retry; any node gives the
                    // install state and a watch image based on the first node.
                    if (NODES.size() == 0) {
                        BTN_WATCH.setText(getString(R.string.watch_not_connected));
                        BTN_WATCH.setIconResource(R.drawable.icon_watch_off);
                        BTN_WATCH.setBackgroundDrawable(Objects.requireNonNull(getDrawable(R.drawable.design_btn_off)));
                        // The timer is stored in POLLING_TIMER, apart from the screenshot cycle's
                        // COUNTDOWN_TIMER, so onPause cancels both. A waiting poll is cancelled
                        // before it is replaced, so taps and refreshes never leave a second one.
                        if (POLLING_TIMER != null) POLLING_TIMER.cancel();
                        // A one-shot five-second wait whose ticks are unused; onFinish calls
                        // getNodes again, so polling continues until a node appears.
                        POLLING_TIMER = new CountDownTimer(5000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                getNodes();
                            }
                        }.start();
                    } else {
                        BTN_WATCH.setText(getString(R.string.install_on_watch));
                        BTN_WATCH.setIconResource(R.drawable.icon_watch);
                        BTN_WATCH.setBackgroundDrawable(Objects.requireNonNull(getDrawable(R.drawable.design_btn)));
                        showWatch();
                    }
                });
            } catch (Exception error) {
                // Toasts need the main looper, so the error is posted there; this path schedules
                // no further poll.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show());
            }
        });
        HandleThread.start();
    }

    private void initListeners() {
        /* On back pressed */
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back closes the activity instead of using any other back handling.
                finish();
            }
        });
        /* Install watch button */
        BTN_WATCH.setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            // With no known node, a tap works as a manual refresh instead of an install.
            if (NODES.size() == 0) {
                Toast.makeText(this, getString(R.string.toast_refreshing), Toast.LENGTH_SHORT).show();
                getNodes();
            } else {
                for (Node aNode : NODES) {
                    // One intent and one helper per node, so the deep link reaches every connected
                    // watch.
                    Intent intentAndroid = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse(DEEPLINK_STORE + getPackageName()));
                    // Each node gets its own single-thread executor, which the completion listener
                    // shuts down.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    RemoteActivityHelper remoteActivityHelper = new RemoteActivityHelper(this, executor);
                    // The helper's thread is shut down once the watch has answered or sending failed.
                    remoteActivityHelper.startRemoteActivity(intentAndroid, aNode.getId()).addListener(executor::shutdown, Runnable::run);
                }
                /* Show check you watch popup */
                new Popup().checkWatch(this, NODES.get(0).getDisplayName());
                // Re-queries afterwards so the button and watch image follow any change in
                // connections.
                getNodes();
            }
        });
        /* Install watch button - topbar */
        findViewById(R.id.btn_watch2).setOnClickListener(view -> {
            // The topbar copy reuses the main button's listener, haptics included.
            BTN_WATCH.callOnClick();
        });
        /* Install on browser button */
        findViewById(R.id.btn_browser).setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // This http intent only serves as the selector below; its empty authority never opens.
            browserIntent.setData(Uri.fromParts("http", "", null));
            Intent storeIntent = new Intent();
            storeIntent.setAction(Intent.ACTION_VIEW);
            storeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            storeIntent.setData(Uri.parse(URL_STORE_PAGE + getPackageName()));
            // The system chooses an activity that matches the selector, which is any browser
            // handling http, and launches it with the store URL, so the listing opens in a browser
            // and not in the store app.
            storeIntent.setSelector(browserIntent);
            try {
                startActivity(storeIntent);
            } catch (Exception error) {
                Toast.makeText(this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        });
        /* Open store page button */
        findViewById(R.id.btn_on_store).setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            // With no selector, the store app can claim this URL if installed.
            Intent storeIntent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse(URL_STORE_PAGE + getPackageName()));
            try {
                startActivity(storeIntent);
            } catch (Exception error) {
                Toast.makeText(this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        });
        /* Install on browser button - topbar */
        findViewById(R.id.btn_browser2).setOnClickListener(view -> {
            // Delegates to the main browser button so both share the selector logic.
            findViewById(R.id.btn_browser).callOnClick();
        });
        /* More watch faces button */
        findViewById(R.id.btn_more).setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            try {
                // Opens the seller page; whatever handles the URL may be a browser or the store
                // app.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(GOOGLE_PLAY_SELLER_URL));
                startActivity(intent);
            } catch (Exception error) {
                Toast.makeText(this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        });
        /* Send email button */
        findViewById(R.id.btn_contact).setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            // The mailto URI sets the recipient; the extras repeat it and add the app name as
            // subject for mail apps that read them.
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("mailto:" + EMAIL)).putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL}).putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        });
        /* Review button */
        findViewById(R.id.btn_review).setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            // Builds the same listing intent as the store button; reviews are left on that page.
            Intent storeIntent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse(URL_STORE_PAGE + getPackageName()));
            try {
                startActivity(storeIntent);
            } catch (Exception error) {
                Toast.makeText(this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        });
        /* Copy link button */
        findViewById(R.id.copy_link).setOnClickListener(view -> {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is empty, and the clip holds only the https listing URL.
            clipboard.setPrimaryClip(ClipData.newPlainText("", URL_STORE_PAGE + getPackageName()));
            Toast.makeText(this, getString(R.string.toast_copied), Toast.LENGTH_LONG).show();
        });
        /* Topbar collapse: fade watch and topbar screenshot, allow refresh only when fully expanded */
        TOPBAR.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // Refresh is allowed only when fully expanded, so a pull never competes with
            // collapsing the topbar.
            SWIPE_REFRESH.setEnabled(verticalOffset == 0);
            // Alpha is the offset over half the collapsible range, e.g. topbar 600 and toolbar 100
            // give 250, so offset -200 yields 0.8.
            float alpha = (float) Math.abs(verticalOffset) / ((appBarLayout.getHeight() - findViewById(R.id.toolbar).getHeight()) / 2);
            WATCH_CONTAINER.setAlpha(1 - alpha);
            // Continuing the example, 0.8 shows the topbar screenshot at 0.8 while the watch fades
            // to 0.2; offset -100 gives 0.4 and hides the screenshot.
            if (alpha >= 0.75) {
                SCREENSHOT_TOPBAR_CONTAINER.setAlpha(alpha);
            } else {
                SCREENSHOT_TOPBAR_CONTAINER.setAlpha(0);
            }
        });
        SWIPE_REFRESH.setOnRefreshListener(() -> {
            SWIPE_REFRESH.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            Toast.makeText(this, getString(R.string.toast_refreshing), Toast.LENGTH_SHORT).show();
            getNodes();
            // The spinner is cleared after four seconds whether or not the node query has
            // finished.
            new CountDownTimer(4000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    SWIPE_REFRESH.setRefreshing(false);
                }
            }.start();
        });
    }

    private void init() {
        // Validation runs first so bad constants throw before screenshots load or layout listeners
        // register.
        validateSellersInputs();
        showScreenshots();
        initTopbar();
    }

    private void validateSellersInputs() {
        /* Validation */
        if (EMAIL.trim().length() == 0)
            throw new IllegalArgumentException("ADD YOUR EMAIL!!!");
        else if (GOOGLE_PLAY_SELLER_URL.trim().length() == 0)
            throw new IllegalArgumentException("ADD YOUR SELLERS PAGE URL!!!");
        else if (!GOOGLE_PLAY_SELLER_URL.toLowerCase().startsWith("https"))
            throw new IllegalArgumentException("GOOGLE PLAY SELLERS URL MUST START WITH \"https:\"!!!");
    }

    private void initTopbar() {
        /* Topbar height is the difference between the coordinator and buttons container heights */
        calculateHeightForTopbar(COORDINATOR_LAYOUT);
        // Each call registers one listener, and each listener contributes one height to
        // HEIGHTS_HELPER.
        calculateHeightForTopbar(BTNS_CONTAINER);
    }

    private void calculateHeightForTopbar(View v) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first pass so each view reports its height only once and
                        // the list does not grow on later layouts.
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setHeightForTopbar(v.getHeight());
                    }
                }
        );
    }

    private void setHeightForTopbar(int viewHeight) {
        HEIGHTS_HELPER.add(viewHeight);
        if (HEIGHTS_HELPER.size() >= 2) {
            // abs makes the order of the two reports irrelevant: coordinator 2000 and buttons 1400
            // give a topbar of 600 either way.
            TOPBAR.getLayoutParams().height = Math.abs(HEIGHTS_HELPER.get(0) - HEIGHTS_HELPER.get(1));
            TOPBAR.requestLayout();
            // Only after the new height is requested is the topbar set to its starting state, with
            // animation off.
            TOPBAR.setExpanded(TOPBAR_EXPANDED, false);
        }
    }

    private void showScreenshots() {
        if (SCREENSHOTS.length == 0) {
            throw new IllegalArgumentException("ADD AT LEAST ONE SCREENSHOT!!!");
        } else if (SCREENSHOTS.length == 1) {
            IV_SCREENSHOT.setImageResource(SCREENSHOTS[0]);
            IV_SCREENSHOT_TOPBAR.setImageResource(SCREENSHOTS[0]);
        } else {
            // More than one image starts the animated cycle, which then reschedules itself.
            nextScreenshot();
        }
    }

    /****************
     ***  Screen  ***
     ****************/
    private void nextScreenshot() {
        // Wraps around the array, e.g. with seven screenshots index 6 is followed by 0.
        ++CUR_SCREENSHOT_INDEX;
        if (CUR_SCREENSHOT_INDEX >= SCREENSHOTS.length) {
            CUR_SCREENSHOT_INDEX = 0;
        }
        // Only the main image passes true, so each step starts exactly one timer; the topbar image
        // just follows the same index.
        addScreenshotAnimation(IV_SCREENSHOT, true);
        addScreenshotAnimation(IV_SCREENSHOT_TOPBAR, false);
    }

    private void addScreenshotAnimation(final ImageView iv, final Boolean cycle) {
        // 400 ms down to 97% scale and 20% alpha, swap, then 400 ms back; with the 5 s wait, each
        // image stays about 5.8 s.
        iv.animate().scaleX(0.97F).scaleY(0.97F).alpha(0.2F).setDuration(400).withEndAction(
                () -> {
                    // The index is read at swap time, so both views show whatever image
                    // nextScreenshot chose.
                    iv.setImageResource(SCREENSHOTS[CUR_SCREENSHOT_INDEX]);
                    iv.animate().scaleX(1F).scaleY(1F).alpha(1F).setDuration(400).withEndAction(
                            () -> {
                                if (cycle) {
                                    COUNTDOWN_TIMER = new CountDownTimer(5000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        public void onFinish() {
                                            nextScreenshot();
                                        }
                                    }.start();
                                }
                            }
                    ).start();
                }
        ).start();
    }


    private void showWatch() {
        ImageView watch = findViewById(R.id.watch);
        // Reached only from the connected branch of getNodes, so index 0 exists; the name is
        // lowercased so the keyword checks ignore case.
        String name = NODES.get(0).getDisplayName().toLowerCase();
        // A fixed setting returns before the name is read for matching.
        if (FIXED_WATCH == 0) {
            watch.setImageResource(R.drawable.watch_galaxy);
            return;
        } else if (FIXED_WATCH == 1) {
            watch.setImageResource(R.drawable.watch_pixel);
            findViewById(R.id.pixel_light).setVisibility(View.VISIBLE);
            return;
        }

        if (name.contains("galaxy")) {
            // Within the first family, the "classic" check comes before "pro", so a name
            // containing both gets the classic image.
            if (name.contains("classic")) {
                watch.setImageResource(R.drawable.watch_galaxy_classic);
            } else if (name.contains("pro")) {
                watch.setImageResource(R.drawable.watch_galaxy_pro);
            } else {
                watch.setImageResource(R.drawable.watch_galaxy);
            }
        } else if (name.contains("pixel")) {
            watch.setImageResource(R.drawable.watch_pixel);
            // The light overlay is made visible only for the second family; nothing here hides it
            // again.
            findViewById(R.id.pixel_light).setVisibility(View.VISIBLE);
        } else {
            // Names matching neither family fall back to the first family's base image.
            watch.setImageResource(R.drawable.watch_galaxy);
        }
    }

    /***********************
     ***  Classes utils  ***
     ***********************/
    private class Popup {
        private void checkWatch(Activity activity, String watchName) {
            // The translucent theme with no title lets the layout's own background cover the
            // screen.
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog, null);
            dialog.setContentView(view);
            view.findViewById(R.id.dialog_background).setOnClickListener(view1 -> {
                // Tapping the background dismisses the popup early.
                if (dialog.isShowing()) dialog.dismiss();
            });
            try {
                ImageView ivAnim = view.findViewById(R.id.dialog_animation);
                // A failure in decoding, tinting or the cast to an animated drawable is caught,
                // and the dialog still shows with its label and no animation.
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), R.drawable.anim_watch));
                ivAnim.setImageDrawable(drawable);

                TypedValue tintColor = new TypedValue();
                // The tint comes from a theme attribute, so it follows the day or night mode set
                // in onCreate.
                getTheme().resolveAttribute(R.attr.btn_secondary_text_color, tintColor, true);
                ivAnim.setColorFilter(tintColor.data);

                ((AnimatedImageDrawable) drawable).start();
            } catch (Exception error) {
            }
            ((TextView) view.findViewById(R.id.dialog_label)).setText(activity.getString(R.string.check_you_watch) + " " + watchName);
            dialog.show();
            // Auto-dismisses after 5.5 s; the isShowing check covers a popup the user already
            // closed.
            new CountDownTimer(5500, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Only the dialog is dismissed; the node refresh started by the tap goes on by
                    // itself.
                    if (dialog.isShowing()) dialog.dismiss();
                }
            }.start();
        }
    }
}
