/*
 * Checks that GMReward.show starts RewardActivity. Once the activity is set up, it must show a
 * dialog carrying the modal's texts while both reward and modal report showing, and pausing the
 * activity must dismiss that dialog.
 */
package vn.pellano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    /**
     * Collects the text of every TextView depth-first, each parent before its children, in child
     * order. TextView subclasses such as Button count too, so the asserted list fixes both which
     * texts appear and their order.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aShownRewardOpensItsModalUntilTheScreenPauses() {
        Application app = RuntimeEnvironment.getApplication();
        GMModal modal = new GMModal();
        modal.setTitle("You earned 50 coins");
        modal.setMessage("Level 3 cleared");
        GMReward reward = new GMReward();
        reward.setId("reward-1");
        reward.setModal(modal);

        reward.show(app);
        // Robolectric only records the intent passed to startActivity, so the activity is built
        // from it by hand below; setup() drives it through create, start and resume.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), shown);
        // The message comes before the title, so the message's view precedes the title's view in
        // the dialog's tree.
        assertEquals(List.of("Level 3 cleared", "You earned 50 coins"), shown);
        assertTrue(reward.isShowing() && modal.isShowing());

        controller.pause();
        assertFalse(dialog.isShowing());
    }
}
