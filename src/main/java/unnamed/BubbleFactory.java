/*
 * Produces bubbles for a bubble group view. createItem builds a bubble sized from the group's
 * measurements, and fillItem gives it a random color, a speed, an optional label and a start point
 * on the group's bottom edge. Sizes come from a dimension resource read in the constructor, and
 * the label list can be swapped at any time through setLabels.
 */
package unnamed;

import android.graphics.Color;

import java.util.List;
import java.util.Random;

import net.telrero.launcher.R;
import net.telrero.launcher.fragment.BubbleGroupView;

public class BubbleFactory
        extends ItemFactory
{

    /**
     * Static, so each new factory overwrites it for every instance.
     */
    private static int baseSize;

    /**
     * Both ends are inclusive: min 3 and max 5 give a range of 3, nextInt yields 0 to 2, and the
     * result is 3, 4 or 5.
     */
    public static int randomInRange(Random random, int min, int max) {
        int range = max - min + 1;
        return min + random.nextInt(range);
    }

    private List<String> labels;

    protected Bubble createBubble() {
        return new Bubble(groupView.paint, groupView.bubbleWidth, groupView.bubbleWidth, groupView.smallTextSize, groupView.amplitude, groupView.textMargin);
    }

    protected void decorateBubble(Bubble bubble) {
        bubble.setColor(colors[random.nextInt(colors.length)]);
        // The drawn value lies between baseSize and baseSize + 2, and its negation becomes the
        // speed.
        int maxRadius = randomInRange(random, minSize, maxSize);
        bubble.setSpeed(-maxRadius);
        // With no labels set, the bubble gets no text; a chosen label also serves as the tag.
        if (labels != null) {
            String label = labels.get(random.nextInt(labels.size()));
            bubble.setText(label);
            bubble.setTag(label);
        }
        // The x position keeps the whole bubble inside the group's width; y equals the group's
        // height.
        bubble.setPosition(randomInRange(random, 0, (int) (groupView.getWidth() - bubble.getWidth())),
                groupView.getHeight());
    }
    private BubbleGroupView groupView;

    private int minSize;
    private int maxSize;
    private Random random;
    int[] colors = {
            Color.parseColor("#61bd6d"),
                Color.parseColor("#1abc9c"),
                Color.parseColor("#54acd2"),
                Color.parseColor("#2c82c9"),
                Color.parseColor("#9365b8"),
                Color.parseColor("#41a85f"),
                Color.parseColor("#00a885"),
                Color.parseColor("#3d8eb9"),
                Color.parseColor("#2969b0"),
                Color.parseColor("#553982"),
                Color.parseColor("#28324e"),
                Color.parseColor("#fac51c"),
                Color.parseColor("#f37934"),
                Color.parseColor("#d14841"),
                Color.parseColor("#b8312f"),
                Color.parseColor("#75706b"),
                Color.parseColor("#eb6b56")

};

    @Override
    protected Object createItem() {
        return createBubble();
    }

    @Override
    protected void fillItem(Object item) {
        decorateBubble((Bubble) item);
    }

    public BubbleFactory(BubbleGroupView groupView) {
        this.groupView = groupView;
        baseSize = (int) groupView.getResources().getDimension(R.dimen.divider_height_1dp);
        minSize = baseSize;
        maxSize = baseSize + 2;
        random = new Random();
    }
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
