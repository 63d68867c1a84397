/*
 * Shows a themed prompt with a header image, a checkbox and two buttons, and records in shared
 * preferences when the user ticks the checkbox. Both buttons dismiss the dialog and then call a
 * protected hook. Subclasses override onSetDefault, onCancelled or onDefaultBrowserChecked to act
 * on the choice, since the defaults do nothing. The save runs from the cancel and dismiss
 * callbacks registered with addListener, so it reads the checkbox state at the moment the dialog
 * closes, whichever way it closes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import net.telrero.launcher.R;

public class SetDefaultBrowserDialog extends BaseDialog {

    private CheckBox defaultBrowserCheckBox;

    public SetDefaultBrowserDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void initContent(final Context context) {
        requestWindowFeature(1);

        setContentView(R.layout.yolo_set_default_launcher_dialog);

        TextView title = (TextView) findViewById(R.id.yolo_title);
        title.setText(R.string.yolo_set_default_launcher);

        ImageView imageHeader = (ImageView) findViewById(R.id.yolo_img_header);
        imageHeader.setImageResource(R.drawable.bg_home_setdefault);

        defaultBrowserCheckBox = (CheckBox)
                findViewById(R.id.yolo_set_default_browser_checkbox);
        // Fires the hook only on ticking. Unticking calls nothing and, since the save skips the
        // unchecked state, never clears a flag stored earlier.
        defaultBrowserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    onDefaultBrowserChecked();
                }
            }
        });

        Button set = (Button) findViewById(R.id.yolo_set_button);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSetClicked();
            }
        });

        Button notNow = (Button) findViewById(R.id.yolo_cancel_button);

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancelClicked();
            }
        });

        // If a cancel reports through both callbacks, the save runs twice and the later write
        // replaces the stored time.
        addListener(new DialogCallbacks() {
            @Override
            public void onCancel(DialogInterface dialog) {
               saveDefaultBrowserPreferences();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                saveDefaultBrowserPreferences();
            }

            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
    }

    private void saveDefaultBrowserPreferences() {
        boolean checked = defaultBrowserCheckBox.isChecked();
        // Writes only when ticked: the flag and the current epoch time in milliseconds go in as
        // two separate commits to the same preferences file.
        if(checked) {
            // Do not show set default again
            SharedPreferences defaultBrowserPreferences = getContext().
                    getSharedPreferences("Set default browser preferences", 0);
            defaultBrowserPreferences.edit().putBoolean("Do not show set default again", checked).commit();

            // store create time
            Date createDate = new Date();
            long createtime = createDate.getTime();
            defaultBrowserPreferences.edit().putLong("Create time", createtime).commit();
        }
    }

    protected void onCancelled() {
    }

    protected void onSetDefault() {
    }

    protected void onDefaultBrowserChecked(){

    }

    /**
     * onCancelClicked and onSetClicked sit between the button listeners and the plain hooks, so a
     * subclass can override either layer.
     */
    protected void onCancelClicked() {
        onCancelled();
    }

    protected void onSetClicked() {
        onSetDefault();
    }

}
