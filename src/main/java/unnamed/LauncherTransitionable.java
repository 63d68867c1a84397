package unnamed;

import android.view.View;

import net.telrero.launcher.Launcher;

/**
 * A panel the launcher moves to and from: told when a state transition starts, steps and ends.
 */
public interface LauncherTransitionable {
    View getContent();

    void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStep(float progress);

    void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace);
}
