/*
 * Provides a ring icon that shows the used-memory percent, coloured by band. create inflates it,
 * colours it from the current reading, and registers it with the boost manager and monitor. It
 * also starts a 5 s timer that re-reads memory on the UI thread. onBoostComplete clears
 * refreshPending, so the next tick skips its reading and only re-arms the flag; this keeps the
 * boost result visible for one more period. The timer stops when the view leaves the window.
 */
package net.telrero.launcher.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BoostIconTarget;
import unnamed.BoostListener;
import unnamed.BoostManager;
import unnamed.BoostMonitor;
import unnamed.MemoryUtil;
import net.telrero.launcher.R;

public class BoostIconView extends RelativeLayout implements BoostIconTarget, BoostListener {
    /**
     * While true, the next timer tick refreshes the reading; onBoostComplete clears it so that one
     * tick is skipped.
     */
    boolean refreshPending;
    public TextView nameText;
    private DonutProgress donutProgress;
    private Timer timer;

    public BoostIconView(Context context) {
        super(context);
    }

    public BoostIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoostIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public BoostIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The view's context must be an Activity, since the timer casts it to post work to the UI
     * thread.
     */
    public static BoostIconView create(Context context, ViewGroup root) {
        // Lets the ring draw outside its slot in root; the view is inflated without being attached
        // to root.
        root.setClipChildren(false);
        final BoostIconView view = (BoostIconView)
                LayoutInflater.from(context).inflate(R.layout.yolo_appwidget_boost_up, root, false);
        view.refreshPending = true;
        view.donutProgress = (DonutProgress) view.findViewById(R.id.donut_progress);
        view.nameText = (TextView) view.findViewById(R.id.tv_boostup_name);
        int usedPercent = MemoryUtil.getUsedPercent(context);
        view.setBoostColor(usedPercent);
        BoostManager.addListener(view);
        view.timer = new Timer();
        // First tick after 5000 ms, then every 5000 ms on a timer thread.
        view.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity)view.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.refreshPending) {
                            int usedPercent = MemoryUtil.getUsedPercent(context);
                            view.setBoostColor(usedPercent);
                        } else {
                            view.refreshPending = true;
                        }
                    }
                });
            }
        }, 5000, 5000);
        BoostMonitor.register(view);
        return view;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the 5 s refresh, whose timer thread would otherwise keep this view and its activity.
        timer.cancel();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public View getBoostBg() {
        return findViewById(R.id.boostup_icon_bg);
    }

    final void setBoostColor(int percent) {
        int colorId = colorForPercent(percent, getContext());
        donutProgress.setTextColor(colorId);
        donutProgress.setFinishedStrokeColor(colorId);
        donutProgress.setProgress(percent);
    }

    /**
     * Bands: 70 or below is low, 71–80 normal, 81–90 medium and above 90 high; e.g. 85 gives
     * medium, and any negative value gives low. Returns a resolved colour, not a resource id.
     */
    public static int colorForPercent(final int percent, Context context) {
        int colorId = R.color.boostup_low;
        if (percent > 70 && percent <= 80) {
            colorId = R.color.boostup_normal;
        } else if (percent > 80 && percent <= 90) {
            colorId = R.color.boostup_medium;
        } else if (percent > 90){
            colorId = R.color.boostup_hight;
        }
        return context.getResources().getColor(colorId);
    }

    @Override
    public final void onBoostProgress(final int percent) {
        // The new Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one; the ring recolours 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBoostColor(percent);
            }
        }, 500l);
    }

    @Override
    public final void onBoostComplete() {
        refreshPending = false;
    }

    @Override
    public final void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public final void show() {
        setVisibility(View.VISIBLE);
    }

    public DonutProgress getDonutProgress() {
        return donutProgress;
    }


}
