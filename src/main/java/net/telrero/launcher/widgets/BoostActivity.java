/*
 * Shows a memory boost screen: a ring, placed at coordinates passed in the launching intent, shows
 * the used-memory percent and its colour band. onStart starts a boost and a fast animation timer,
 * and each boost progress report steps the ring down toward the new value. About three seconds
 * after start, the activity either finishes or shows a promo dialog anchored at the top. The
 * dialog appears only when the browser package is missing and a counter in shared preferences
 * allows it, and cancelling it finishes the activity. progressTimer, dismissTimer and uiHandler
 * all post work to the UI thread and are cancelled in onDestroy. The static helpers check whether
 * a package is installed and open a store listing, first through the store app and otherwise
 * through a browsable handler.
 */
package net.telrero.launcher.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BoostListener;
import unnamed.BoostManager;
import unnamed.BoostMonitor;
import unnamed.MemoryUtil;
import net.telrero.launcher.R;

public class BoostActivity extends Activity implements BoostListener {
    /**
     * Steps still to remove from the ring; set in onBoostProgress and counted down by the
     * dismissTimer ticks.
     */
    private int progressDelta;
    /**
     * Drives the ring animation; once non-null it also marks that onStart already ran, so a later
     * onStart does nothing.
     */
    private Timer progressTimer;
    /**
     * Seconds before the finish-or-promo decision; 3.0 gives a 3000 ms delay in onStart.
     */
    private float delaySeconds;
    /**
     * Steps the ring toward the latest boost percent; replaced on each non-zero progress report.
     */
    private Timer dismissTimer;
    /**
     * Tick counter for progressTimer, read and incremented only on the UI thread.
     */
    int elapsedTicks;
    DonutProgress donutView;
    /**
     * Kept past onCreate so the promo dialog can be placed relative to the ring.
     */
    float iconPositionY;
    private Handler uiHandler = new Handler() {
        public final void handleMessage(Message msg) {
            // Only what 0 is handled, by dropping any queued 0 messages; the delayed runnable
            // posted in onStart is not affected by this.
            switch (msg.what) {
                case 0:
                    removeMessages(0);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_up);
        ViewGroup layout = (ViewGroup) findViewById(R.id.boost_activity_layout);
        donutView = new DonutProgress(this);
        // Both coordinates come from the launching intent and default to 0, which puts the ring in
        // the top-left corner.
        float iconPositionX = getIntent().getFloatExtra("positionX", 0.0f);
        iconPositionY = getIntent().getFloatExtra("positionY", 0.0f);
        donutView.setX(iconPositionX);
        donutView.setY(iconPositionY);
        float iconSize = getResources().getDimension(R.dimen.boost_icon_size);
        float backgroundSize = getResources().getDimension(R.dimen.boost_icon_size);
        // Both sides use boost_icon_size, so the ring is square.
        donutView.setLayoutParams(new ViewGroup.LayoutParams((int) iconSize, (int) backgroundSize));
        donutView.setInnerBigger(true);
        layout.addView(donutView);
        // The ring starts at the current used-memory percent in its colour band; for example, 85
        // shows the medium colour.
        int percent = MemoryUtil.getUsedPercent(this);
        int color = BoostIconView.colorForPercent(percent, this);
        donutView.setTextColor(color);
        donutView.setFinishedStrokeColor(color);
        donutView.setProgress(percent);
        delaySeconds = 3.0f;
        // Registering here means onBoostProgress can fire before onStart; the listener is removed
        // again in onDestroy.
        BoostManager.addListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (progressTimer != null) {
            return;
        }
        donutView.setVisibility(View.VISIBLE);
        // Drawn at 1.6 times its laid-out size.
        donutView.setScaleY(1.6f);
        donutView.setScaleX(1.6f);
        DonutProgress.reset();
        progressTimer = new Timer();
        elapsedTicks = 0;
        Random random = new Random();
        // After 100 ms this fires about every millisecond, and each run hands one step to the UI
        // thread.
        progressTimer.schedule(new TimerTask() {
            public final void run() {
                runOnUiThread(new Runnable() {
                    public final void run() {
                        // Advances by 4 on most ticks; on each thousandth tick it passes 4 minus
                        // the thousands count, e.g. 3 at tick 1000 and 2 at tick 2000, while tick
                        // 0 still gets 4.
                        float percent = elapsedTicks > 0 && elapsedTicks % 1000 == 0 ? 4 - elapsedTicks / 1000 : 4;
                        donutView.advance(percent);
                        elapsedTicks++;
                    }
                });
            }
        }, 100L, 1L);
        // The boost is started on the UI thread, and its progress comes back through
        // onBoostProgress.
        runOnUiThread(new Runnable() {
            public final void run() {
                BoostManager.startBoost(BoostActivity.this);
            }
        });
        // Removed in onDestroy by removeCallbacksAndMessages, so a destroyed activity never
        // reaches this decision.
        uiHandler.postDelayed(new Runnable() {
            public final void run() {
                runOnUiThread(new Runnable() {
                    public final void run() {
                        // The order of the checks matters: the promo counter only advances when
                        // the browser package is not installed.
                        if (!isAppInstalled(getBaseContext(), "net.telrero.browser") && shouldShowPromo(BoostActivity.this)) {
                            donutView.setVisibility(View.INVISIBLE);
                            final Dialog dialog = new Dialog(BoostActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                            dialog.setContentView(R.layout.dialog_yolo_brower_boostup_finish);
                            dialog.setCanceledOnTouchOutside(true);
                            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            params.gravity = Gravity.TOP;
                            // Puts the dialog at 40 pixels less than the ring's y position,
                            // measured from the top.
                            params.y = (int) iconPositionY - 40;
                            dialog.getWindow().setAttributes(params);
                            dialog.show();
                            // Every way the dialog closes (a tap outside, the store button or the
                            // 3 s timer) goes through cancel, so each one finishes the activity
                            // without a transition.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public final void onCancel(DialogInterface dialog) {
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            });
                            dialog.findViewById(R.id.rlOpenGG).setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View v) {
                                    Context context = getBaseContext();
                                    String storeUrl = "market://details?id=" + "net.telrero.browser";
                                    // Opens through the store app when it is installed, otherwise
                                    // through a browsable handler of the web form of the same
                                    // link.
                                    if (isAppInstalled(context, "com.android.vending")) {
                                        openInPlayStore(context, storeUrl);
                                    } else {
                                        openInOtherStore(context, storeUrl);
                                    }
                                    dialog.cancel();
                                }
                            });
                            // Closes the promo after 3000 ms if the user has not acted.
                            new Handler().postDelayed(new Runnable() {
                                public final void run() {
                                    dialog.cancel();
                                }
                            }, 3000L);
                        } else {
                            // No promo: the activity closes at once with no exit animation.
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                });
            }
        }, (int) (delaySeconds * 1000.0f));
        BoostMonitor.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onStart having set progressTimer; cancelling it stops the ring animation
        // ticks.
        progressTimer.cancel();
        // Drops the pending promo runnable so it cannot run against a finished activity.
        uiHandler.removeCallbacksAndMessages(null);
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        BoostManager.removeListener(this);
        BoostMonitor.stop();
    }

    @Override
    public final void onBoostProgress(int percent) {
        // Positive when the ring shows more than the reported percent; e.g. a ring at 80 and a
        // report of 65 give 15.
        progressDelta = donutView.getProgress() - percent;
        if (progressDelta != 0) {
            if (dismissTimer != null) {
                dismissTimer.cancel();
            }
            // Replacing the timer keeps a single stepper alive; after 900 ms it ticks every 33 ms,
            // so 15 steps take about half a second.
            dismissTimer = new Timer();
            dismissTimer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            int k = 0;
                            // Only downward steps are made; with a zero or negative delta, k stays
                            // 0 and the ring redraws its current value until the timer is
                            // cancelled.
                            if (progressDelta > 0) {
                                k = 1;
                                progressDelta -= 1;
                            }
                            int i = donutView.getProgress() - k;
                            int color = BoostIconView.colorForPercent(i, BoostActivity.this);
                            donutView.setTextColor(color);
                            donutView.setFinishedStrokeColor(color);
                            donutView.setProgress(donutView.getProgress() - k);
                        }
                    });
                }
            }, 900L, 33L);
        }
    }

    @Override
    public final void onBoostComplete() {
    }

    /**
     * Returns true on every eighth call. Counts 0 through 6 store the next count and return false;
     * count 7 stores 0 and returns true. The count lives in the yolo_widget preferences, so it
     * survives restarts.
     */
    private static boolean shouldShowPromo(BoostActivity context) {
        SharedPreferences pre = context
                .getSharedPreferences("yolo_widget",
                        Context.MODE_PRIVATE);
        int delay = pre.getInt("prefs_promo_browser_delay",
                0);
        if (delay <= 6) {
            pre.edit().putInt("prefs_promo_browser_delay",
                    delay + 1).apply();
            return false;
        } else {
            pre.edit()
                    .putInt("prefs_promo_browser_delay", 0)
                    .apply();
        }
        return true;
    }

    /**
     * True when the package manager finds the package; NameNotFoundException means false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }

    /**
     * Targets the store activity by explicit class name and rewrites a web listing link to the
     * market scheme; any exception, such as no matching activity, gives false.
     */
    public static boolean openInPlayStore(Context context, String url) {
        boolean result = false;
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            marketIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            String marketUrl = url.replace("https://play.google.com/store/apps/details", "market://details");
            marketIntent.setData(Uri.parse(marketUrl));
            context.startActivity(marketIntent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Rewrites the link to its web form and starts the first browsable handler whose package also
     * has an ACTION_MAIN activity, stopping after that handler starts. Returns true whenever the
     * queries succeed, even if no handler was started, and false only when an exception escapes
     * the outer block.
     */
    public static boolean openInOtherStore(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url.replace("market://details", "https://play.google.com/store/apps/details")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> otherPackages = context.getPackageManager().queryIntentActivities(intent, 0);
            new StringBuilder("openAnotherStore: ").append(otherPackages.size());
            List<String> availablePackages = new ArrayList<String>();
            Intent i = new Intent(Intent.ACTION_MAIN);
            List<ResolveInfo> installPackages = context.getPackageManager().queryIntentActivities(i, 0);
            for (int a = 0; a < installPackages.size(); a++) {
                availablePackages.add(installPackages.get(a).activityInfo.packageName);
            }
            for (ResolveInfo r : otherPackages) {
                try {
                    // If starting one candidate fails, the failure is logged and the next
                    // candidate is tried.
                    if (availablePackages.contains(r.activityInfo.packageName)) {
                        intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
                        context.startActivity(intent);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
