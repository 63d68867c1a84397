/*
 * Reward received from the server that can show itself in RewardActivity. show hands itself over
 * through the static currentReward field, which the activity reads in onCreate, and sets the
 * showing flag once the start call returns. A listener can be attached for show and dismiss
 * events.
 */
package vn.pellano.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class GMReward implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    private GMModal modal;
    private boolean isShowing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GMModal getModal() {
        return modal;
    }

    public void setModal(GMModal modal) {
        this.modal = modal;
    }

    public void show(Context context) {
        // An empty or null id means there is nothing to show, so only a warning is logged.
        if (TextUtils.isEmpty(getId())) {
            Log.w(Gimi.TAG , "Reward is empty");
        } else {
            try {
                Intent intent = new Intent(context, RewardActivity.class);
                // NEW_TASK lets the activity start from a context that is not an activity, such as
                // the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Must be set before startActivity, since RewardActivity reads it in onCreate and
                // only logs a warning if it is null.
                currentReward = this;
                context.startActivity(intent);
                this.isShowing = true;
            } catch (ActivityNotFoundException activityNotFound) {
                activityNotFound.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    protected void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    private RewardListener rewardListener;

    /**
     * Holds the last reward passed to show; a single static slot shared by all instances, so a
     * later show replaces it.
     */
    public static GMReward currentReward;


    public static interface RewardListener extends Serializable {
        public void onShow(GMReward reward);

        public void onDismiss(GMReward reward);
    }
}
