/*
 * Callbacks a pane receives as the launcher moves between states: at the start, with progress
 * during the move, at the end and once settled.
 */
package unnamed;

import net.telrero.launcher.Launcher;

/**
 * A pane told of the launcher's state transitions.
 */
public interface LauncherStateListener {
    void onStateStart(Launcher launcher, boolean setCurrentRunnable, boolean cancelCurrentRunnable);

    void onStateEnd(Launcher launcher, boolean showDock, boolean setCurrentRunnable);

    void onStateProgress(Launcher launcher, float progress);

    void onStateSettled(Launcher launcher, boolean animated, boolean setCurrentRunnable);
}
