/*
 * Provides a RAM widget tile that shows the used-memory percent as text and as a progress bar,
 * coloured by the same four bands as the boost icon. A runnable that re-posts itself refreshes the
 * reading every 30 s while the view is attached and the screen is on. A screen on/off receiver
 * restarts or pauses that cycle. A tap starts the zoom and fan animation chain in
 * FanAnimationListener, which reads and writes this class's package-visible views and the
 * animating flag. The receiver is registered at construction, re-registered on reattach and
 * unregistered on detach.
 */
package net.telrero.launcher.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.MemoryUtil;
import net.telrero.launcher.R;

public class BoostUpWidgetItem extends RelativeLayout {
    public Context context;
    /**
     * Set and cleared by the fan rotation listener; while true, taps are ignored.
     */
    public boolean animating;
    ImageView pulseIcon;
    ImageView ramIcon;
    View viewFan;
    TextView toastText;
    /**
     * Built once in setupViews and reused for every boost result message.
     */
    Toast toast;
    public TextView sizeText;
    public TextView percentText;
    public View ramUsedView;
    public TextView statusText;
    private Drawable[] progressDrawables;
    private int[] progressColors;
    private ProgressBar progressBar;
    /**
     * Used only as a Runnable posted to handler, so it runs on the handler's thread and is never
     * started as a thread; each run re-posts itself 30 s later until it is removed.
     */
    private Thread refreshTask = new Thread(new Runnable() {
        public void run() {
            int usedPercent = MemoryUtil.getUsedPercent(context);
            updateProgress(usedPercent);
            handler.postDelayed(refreshTask, 30 * 1000); // 30 seconds
}
});

    /**
     * The index picks from the four-entry drawable and colour arrays: 70 or below gives 0, 71–80
     * gives 1, 81–90 gives 2 and above 90 gives 3; e.g. 75 picks the normal drawable and colour.
     */
    final void updateProgress(final int percent) {
        percentText.setText(String.valueOf(percent));
        progressBar.setProgress(percent);
        int index = 0;
        if (percent > 70 && percent <= 80) {
            index = 1;
        } else if (percent > 80 && percent <= 90) {
            index = 2;
        } else if (percent > 90){
            index = 3;
        }
        progressBar.setProgressDrawable(progressDrawables[index]);
        percentText.setTextColor(progressColors[index]);
        sizeText.setTextColor(progressColors[index]);
    }


    /**
     * Recreated on attach and on screen-on; refreshTask re-posts through whichever handler this
     * field holds when it runs.
     */
    private Handler handler;
    /**
     * Tracks whether screenReceiver is registered, so attach and detach never register or
     * unregister it twice.
     */
    private boolean receiverRegistered;

    public BoostUpWidgetItem(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public BoostUpWidgetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();

    }

    @SuppressLint("NewApi")
    public BoostUpWidgetItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoostUpWidgetItem(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        inflate(context, R.layout.yolo_widget_boost_ram, this);
        percentText = (TextView) findViewById(R.id.tv_ram_percent);
        sizeText = (TextView) findViewById(R.id.tv_ram_size);
        statusText = (TextView) findViewById(R.id.tv_ram_status);
        progressBar = (ProgressBar) findViewById(R.id.pb_ram_used);
        pulseIcon = (ImageView) findViewById(R.id.iv_pulse);
        ramIcon = (ImageView) findViewById(R.id.iv_ram);
        viewFan = findViewById(R.id.v_fan);
        ramUsedView = findViewById(R.id.v_ram_used);
        // A tap starts the boost animation; FanAnimationListener runs the boost when it ends.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                    animation.setAnimationListener(new FanAnimationListener(BoostUpWidgetItem.this));
                    ramUsedView.startAnimation(animation);
                }
            }
        });
        toastText = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_qlean, null);
        toast = new Toast(context);
        toast.setView(toastText);
        toast.setGravity(Gravity.TOP, 0,  getResources().getDimensionPixelOffset(R.dimen.qc_toast_margin_top));
        toast.setDuration(Toast.LENGTH_LONG);
        // One receiver is registered with two filters; the single unregisterReceiver call on
        // detach removes both registrations.
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        receiverRegistered = true;
        // The array order must match the index bands in updateProgress.
        progressDrawables = new Drawable[4];
        progressDrawables[0] = context.getResources().getDrawable(R.drawable.progress_ram_used_bg);
        progressDrawables[1] = context.getResources().getDrawable(R.drawable.progress_ram_used_normal_bg);
        progressDrawables[2] = context.getResources().getDrawable(R.drawable.progress_ram_used_medium_bg);
        progressDrawables[3] = context.getResources().getDrawable(R.drawable.progress_ram_used_hight_bg);
        progressColors = new int[4];
        progressColors[0] = context.getResources().getColor(R.color.boostup_low);
        progressColors[1] = context.getResources().getColor(R.color.boostup_normal);
        progressColors[2] = context.getResources().getColor(R.color.boostup_medium);
        progressColors[3] = context.getResources().getColor(R.color.boostup_hight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler = new Handler();
        // Takes a reading at once and starts the 30 s cycle.
        handler.post(refreshTask);
        if (!receiverRegistered) {
            context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Requires an earlier attach or screen-on, since handler is created only there.
        handler.removeCallbacks(refreshTask);
        if (receiverRegistered) {
            context.unregisterReceiver(screenReceiver);
            receiverRegistered = false;
        }
    }

    public View getViewFan() {
        return viewFan;
    }

    public View getRamUsedView() {
        return ramUsedView;
    }


    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on restarts the refresh cycle with an immediate reading; screen off cancels
            // pending runs on the current handler.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                handler = new Handler();
                handler.post(refreshTask);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (handler != null) {
                    handler.removeCallbacks(refreshTask);
                }
            }
        }
    };
}
