/*
 * Horizontal loading banner built in code: an indicator image on the left and a vertical text
 * column on the right whose two text views are filled through setTitle and setMessage. The image
 * is a drawable named "gm_activity_indicator" looked up by name in the host app's package at
 * runtime, so the app must supply it.
 */
package vn.pellano.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingView extends LinearLayout {
    private ImageView icon;
    private TextView messageView;
    private TextView titleView;


    public LoadingView(Context context) {
        super(context);

        icon = new ImageView(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Converts 15 dp to pixels for the screen density; at density 2.0 this gives p = 30, so
        // the padding is 30 px on the sides and 20 px top and bottom, and each text view gets a 30
        // px left margin.
        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        this.setPadding(p, p - 10, p, p - 10);
        this.setBackgroundColor(Color.parseColor("#dbffffff"));
        this.setOrientation(HORIZONTAL);
        // getIdentifier returns 0 when no such drawable exists, which leaves the icon without an
        // image.
        int id = getResources().getIdentifier("gm_activity_indicator", "drawable", context.getPackageName());
        icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        icon.setImageResource(id);
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = p;
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setLayoutParams(titleParams);
        messageView = new TextView(context);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.leftMargin = p;
        messageView.setLayoutParams(messageParams);
        // The message view is added before the title view, so the message appears above the title
        // in the column.
        textContainer.addView(messageView);
        messageView.setTextColor(Color.BLACK);
        textContainer.addView(titleView);

        addView(icon);
        addView(textContainer);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }


}
