/*
 * A list row for one contact that shows the contact's name and keeps the contact as its tag, which
 * the row click handler reads.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrero.launcher.R;

import unnamed.ContactSearchFilter;
import unnamed.Logger;

public class ContactView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so bindContact must not be called before this
        // has run.
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.contactName);
    }

    public void bindContact(ContactSearchFilter.ContactItem contactItem) {
        Logger.debug("contact.getName() " + contactItem.getName());
        nameView.setText(contactItem.getName());
        // The tag is replaced on each bind, so a tap opens the contact currently shown rather than
        // the one first bound.
        this.setTag(contactItem);
    }
}
