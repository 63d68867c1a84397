package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.SplashView;
import net.telrero.launcher.yolo.Yolo;

/**
 * Controls the life cycle of {@link SplashView}.
 */
public class SplashController {

    Yolo yolo;
    private SplashView splashView;

    public SplashController(Yolo yolo) {
        this.yolo = yolo;
    }
        
    /**
     * Must run before setupSplash, which uses splashView.
     */
    public SplashView inflateSplash(final ViewStub viewStub) {
        splashView = (SplashView) viewStub.inflate();
        return splashView;
    }

    public void setupSplash() {
        // The start button marks the first run as shown and hides the splash.
        splashView.findViewById(R.id.start_now_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markFirstRunDisplayed();
                yolo.hideSplash(splashView);
            }
        });
        //Handler for when layout is complete for showing the animation
        Logger.debug("splashView.findViewById(R.id.layout_root).getViewTreeObserver() "+splashView.findViewById(R.id.layout_root));
        // Starts the animation after the first layout, when sizes are known; the listener removes
        // itself so it runs once.
        splashView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                splashView.animateYolo();
            }
        });
        applySplashPadding();
    }

    /**
     * Records that the first-run splash has been displayed.
     */
    private void markFirstRunDisplayed() {
        // Mode 0 is private mode.
        SharedPreferences settings = yolo.getSharedPreferences(LauncherApp.getPreferencesName(), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("launcher.first_run_activity_displayed", true);
        // apply writes asynchronously, so the splash hides without waiting for disk.
        editor.apply();
    }

    /**
     * Add padding to adjust the view for things like the status and navigation bars.
     */
    private void applySplashPadding() {
        LauncherApp.getInstance();
        int statusBarHeight = DeviceUtils.getStatusBarHeight((Context) yolo);
        // Top padding clears the status bar, and bottom padding clears the navigation bar.
        splashView.setPadding(
            0,
            statusBarHeight,
            0,
            DeviceUtils.getNavigationBarHeight(yolo));
    }

    /**
     * Nulls both references, so no other method may be called afterwards.
     */
    public void destroy() {
        splashView.transitionController.stop();
        splashView = null;
        yolo = null;
    }
}
