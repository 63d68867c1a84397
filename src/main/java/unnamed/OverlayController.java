/*
 * Drives a panel that slides in from the left as the user scrolls, implementing the launcher's
 * overlay interface. setState and inflateOverlay must run before any scroll callback, since each
 * callback uses launcherState or overlay. onScrollInteractionBegin arms the overlay when the host
 * allows it, and onScrollChange moves it with the progress. onScrollInteractionEnd then animates
 * it fully open, or else onScrollSettled hides it again. hideOverlay and isOverlayShown let the
 * owning callbacks close it on back.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import net.telrero.launcher.InsettableFrameLayout;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;

public class OverlayController implements Launcher.LauncherOverlay {
    private Launcher.OverlayHost launcherState;
    private ViewGroup overlayRoot;
    private View overlay;
    private View searchBox;
    private SearchOverlayCallbacks owner;
    /**
     * Last progress passed to onScrollChange, on a 0 to 100 scale of the overlay width; reset to 0
     * when the scroll settles.
     */
    int scrollProgress;
    /**
     * True once the overlay has been animated fully open, until hideOverlay clears it.
     */
    boolean overlayShown;
    /**
     * True from an accepted onScrollInteractionBegin until the overlay opens or the scroll
     * settles; only while it is true does progress move the overlay.
     */
    boolean overlayActive;

    public OverlayController(SearchOverlayCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public void onScrollInteractionBegin() {
        if (launcherState.canEnterOverlay()) {
            overlayActive = true;
            // Moves the panel fully off screen to the left before making it visible, so it first
            // appears at the hidden position.
            setOverlayProgress(0);

            overlay.setVisibility(View.VISIBLE);
            // A hardware layer keeps per-frame translation cheap during the drag; it is dropped
            // when the open animation ends or the scroll settles.
            overlay.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onScrollChange(int progress, boolean progressIsRaw) {
        scrollProgress = progress;
        if (overlayActive) {
            setOverlayProgress(progress);
        }
    }

    private void setOverlayProgress(int progress) {
        int width = overlay.getMeasuredWidth();
        // Width 1000 and progress 40 give -1000 + 400 = -600, so 60% of the panel is still hidden;
        // progress 100 gives 0, fully open.
        float translationX = (-width + (int) (progress / 100f * width));
        overlay.setTranslationX(translationX);
    }

    @Override
    public void onScrollInteractionEnd() {
        // Opens only past 25 and only if the host agrees to enter the overlay; the progress test
        // runs first, so enterOverlay isn't asked on short drags. Otherwise overlayActive stays
        // true and onScrollSettled hides the panel.
        if (scrollProgress > 25 && launcherState.enterOverlay()) {
            // Targets translationX 0, the fully open position, starting from wherever the drag
            // left the panel.
            ObjectAnimator oa = AnimatorHelper.createAnimator(overlay, "translationX", new float[]{0f});
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    overlay.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            oa.start();

            overlayShown = true;
            // Clearing overlayActive keeps onScrollSettled from hiding the now-open overlay.
            overlayActive = false;
        }
    }

    @Override
    public void onScrollSettled() {
        if (overlayActive) {
            overlay.setVisibility(View.INVISIBLE);
            overlay.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        overlayActive = false;
        scrollProgress = 0;
    }

    public void hideOverlay() {
        // Tells the host first, then hides the panel at once without any animation.
        launcherState.exitOverlay();
        overlay.setVisibility(View.INVISIBLE);
        overlayShown = false;
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    public void inflateOverlay(InsettableFrameLayout frameLayout) {
        // inflate with a root attaches the layout and returns that root, so overlayRoot is
        // frameLayout itself and the lookups below search the whole frame.
        overlayRoot = (ViewGroup) owner.launcherExtension.getLayoutInflater().inflate(R.layout.launcher_overlay_example, frameLayout);
        overlay = overlayRoot.findViewById(R.id.search_overlay);
        searchBox = overlayRoot.findViewById(R.id.search_box);
    }

    public View getSearchBox() {
        return searchBox;
    }

    public void setState(Launcher.OverlayHost launcherState) {
        this.launcherState = launcherState;
    }
}
