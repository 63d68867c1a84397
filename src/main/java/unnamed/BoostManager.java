package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a boost for the older boost screen and widgets through MemoryBooster: once the background apps are
 * killed the listeners get the used-memory percent, and when the booster's 3 s run ends, the completion.
 */
public class BoostManager {
    private static final List<BoostListener> listeners = new ArrayList<>();
    private static final Relay relay = new Relay();
    private static MemoryBooster booster;

    public static void addListener(BoostListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(BoostListener listener) {
        listeners.remove(listener);
    }

    public static void startBoost(Context context) {
        if (booster != null) {
            booster.stopBoost();
        }
        relay.context = context.getApplicationContext();
        booster = new MemoryBooster(relay.context, relay);
        booster.startBoost(3000);
    }

    private static class Relay implements MemoryBooster.BoostListener {
        Context context;

        @Override
        public void setProgress(int p) {
        }

        @Override
        public void onBoostStarted() {
            int percent = MemoryUtil.getUsedPercent(context);
            for (BoostListener listener : new ArrayList<>(listeners)) {
                listener.onBoostProgress(percent);
            }
        }

        @Override
        public void onBoostFinished(int reclaimedMemory) {
            for (BoostListener listener : new ArrayList<>(listeners)) {
                listener.onBoostComplete();
            }
        }
    }
}
