/*
 * Holds the current page scroll effect, loaded from preferences at construction, and pushes it to
 * registered listeners. A new listener gets the current effect as soon as it registers.
 * setTransitionEffect stores a new effect and forwards it to every listener in registration order.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TransitionEffectManager implements TransitionEffectListener {
    private List<TransitionEffectListener> listeners;
    private Context context;
    private TransitionEffect effect;
    private static TransitionEffectManager instance;

    /**
     * Lazy singleton: the context from the first call is kept, and contexts passed later are
     * ignored.
     */
    public static TransitionEffectManager getInstance(Context context) {
        if(instance == null)
            instance = new TransitionEffectManager(context);
        return instance;
    }

    public TransitionEffectManager(Context context) {
        this.context = context;
        this.listeners = new ArrayList<>();
        // May be null when the stored name is none or unknown.
        effect = EffectPreferences.getTransitionEffect(context);
    }

    public void addListener(TransitionEffectListener listener) {
        // Adding the same listener twice registers it twice, so it is notified twice per change.
        listeners.add(listener);
        listener.setTransitionEffect(effect);
    }

    @Override
    public void setTransitionEffect(TransitionEffect effect) {
        // Only listeners see the change; nothing is written back to preferences here.
        this.effect = effect;
        for (TransitionEffectListener listener : listeners)
            listener.setTransitionEffect(effect);
    }
}
