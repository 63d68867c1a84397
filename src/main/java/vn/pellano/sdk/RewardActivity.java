/*
 * Activity that shows the reward stored in GMReward.currentReward by GMReward.show, through a
 * RewardModalFragment created in onCreate.
 */
package vn.pellano.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class RewardActivity extends Activity {

    RewardModalFragment modalFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GMReward.currentReward != null) {
            modalFragment = new RewardModalFragment(this, GMReward.currentReward);
            modalFragment.show();
        } else {
            Log.w(Gimi.TAG, "Cannot display because Reward is null!");
        }
    }

    @Override
    protected void onPause() {
        // The fragment exists only when a reward was present at creation, hence the null check; it
        // is dismissed whenever the activity pauses.
        if (modalFragment != null) {
            modalFragment.dismiss();
        }
        super.onPause();
    }

}
