/*
 * Checks that ViewLayerAnimator.AlphaTranslateAnimator moves a view toward its target values as
 * update is called with elapsed milliseconds. The view must settle exactly on the end values once
 * the duration is passed, and the listener must get onEnd exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveAnimationTest {

    @Test
    public void slideInReachesItsEndValuesAndReportsTheEndOnce() {
        View view = new View(RuntimeEnvironment.getApplication());
        // A one-element array so the anonymous listener can increment the counter.
        final int[] ends = {0};
        ViewLayerAnimator.AlphaTranslateAnimator animator = new ViewLayerAnimator.AlphaTranslateAnimator(view,
                new AnimationListener() {
                    @Override
                    public void onStart(SceneNode target, Animation anim) {
                    }

                    @Override
                    public void onProgress(SceneNode target, float elapsed, Animation anim) {
                    }

                    @Override
                    public void onEnd(SceneNode target, Animation anim) {
                        ends[0]++;
                    }
                });
        // Fades in while sliding up from 120 px below to its place, over the default 300 ms.
        animator.animateTo(0, 1, 0, 120, 0, 0);

        animator.update(150);
        // 150 of 300 ms is halfway, and a translation from 120 to 0 reads 60 at that point.
        assertEquals(60f, view.getTranslationY(), 0.01f);
        assertEquals(0, ends[0]);

        animator.update(200);
        // These bring the total to 450 ms, past the 300 ms duration. The values clamp at their
        // targets and onEnd fires once, even though two updates pass the end.
        animator.update(100);
        assertEquals(0f, view.getTranslationY(), 0f);
        assertEquals(0f, view.getTranslationX(), 0f);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(1, ends[0]);
    }
}
