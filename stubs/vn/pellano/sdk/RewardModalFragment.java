package vn.pellano.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

// Stands in for the Gimi SDK's reward modal: a dialog over RewardActivity with the reward's title
// and message in the SDK's LoadingView. Showing and dismissing mark the reward and its modal and
// tell their listeners; once dismissed, the activity closes.
class RewardModalFragment {
    private final Activity activity;
    private final GMReward reward;
    private final Dialog dialog;

    RewardModalFragment(Activity activity, GMReward reward) {
        this.activity = activity;
        this.reward = reward;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LoadingView view = new LoadingView(activity);
        GMModal modal = reward.getModal();
        if (modal != null) {
            view.setTitle(modal.getTitle());
            view.setMessage(modal.getMessage());
        }
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                setShowing(false);
                RewardModalFragment.this.activity.finish();
            }
        });
    }

    void show() {
        dialog.show();
        setShowing(true);
    }

    void dismiss() {
        dialog.dismiss();
    }

    private void setShowing(boolean showing) {
        GMModal modal = reward.getModal();
        reward.setIsShowing(showing);
        if (modal != null) {
            modal.setIsShowing(showing);
            if (modal.getModalListener() != null) {
                if (showing) modal.getModalListener().onShow(modal);
                else modal.getModalListener().onDismiss(modal);
            }
        }
        if (reward.getRewardListener() != null) {
            if (showing) reward.getRewardListener().onShow(reward);
            else reward.getRewardListener().onDismiss(reward);
        }
    }
}
