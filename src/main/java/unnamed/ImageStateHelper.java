/*
 * Replaces an ImageView's drawable with a StateListDrawable built from bitmap copies of it. The
 * plain image shows by default, a blue-tinted copy when pressed or focused, and a green-tinted
 * copy in the custom hotword state. One Canvas serves every bitmap: it is pointed at each new
 * bitmap and detached afterwards. The applied flag makes each helper act once, so later calls do
 * nothing, even for another ImageView.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import net.telrero.launcher.R;

public class ImageStateHelper {
  private final Canvas canvas = new Canvas();
  private int blueColor;
  private int greenColor;
  private boolean applied;

  public ImageStateHelper(Context context) {
    Resources resources = context.getResources();
    blueColor = resources.getColor(android.R.color.holo_blue_light);
    greenColor = resources.getColor(android.R.color.holo_green_light);
  }

  public void applyStateList(ImageView imageView) {
    if (applied || imageView == null) {
      return;
    }

    applied = true;

    Bitmap defaultBitmap = createBitmap(imageView, canvas);
    Bitmap blueStateBitmap = createTintedBitmap(imageView, canvas, blueColor);
    Bitmap greenStateBitmap = createTintedBitmap(imageView, canvas, greenColor);

    BitmapDrawable defaultDrawable = new BitmapDrawable(imageView.getResources(), defaultBitmap);
    BitmapDrawable pressedDrawable = new BitmapDrawable(imageView.getResources(), blueStateBitmap);
    BitmapDrawable activeDrawable = new BitmapDrawable(imageView.getResources(), greenStateBitmap);

    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
    stateListDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
    stateListDrawable.addState(new int[] { R.attr.stateHotwordOn }, activeDrawable);
    // StateListDrawable picks the first entry whose states match, so the empty set must come last
    // as the fallback. Pressed is checked before focused and before the hotword state.
    stateListDrawable.addState(new int[] { }, defaultDrawable);

    imageView.setImageDrawable(stateListDrawable);
  }

  private Bitmap createBitmap(ImageView imageView, Canvas canvas) {
    Drawable imageDrawable = imageView.getDrawable();
    // Each bitmap takes the drawable's intrinsic size.
    int width = imageDrawable.getIntrinsicWidth();
    int height = imageDrawable.getIntrinsicHeight();

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    canvas.save();
    imageDrawable.draw(canvas);
    canvas.restore();
    canvas.setBitmap(null);

    return bitmap;
  }

  private Bitmap createTintedBitmap(ImageView imageView, Canvas canvas, int color) {
    Drawable imageDrawable = imageView.getDrawable();
    int width = imageDrawable.getIntrinsicWidth();
    int height = imageDrawable.getIntrinsicHeight();

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    canvas.save();
    imageDrawable.draw(canvas);
    canvas.restore();
    // SRC_IN keeps each pixel's alpha from the drawn image and replaces its colour, so the copy
    // becomes a solid silhouette in the tint.
    canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
    canvas.setBitmap(null);

    return bitmap;
  }
}
