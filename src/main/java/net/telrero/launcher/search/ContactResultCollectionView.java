/*
 * Lists contact search results one per row, and a tap on a row opens that contact in the system
 * contacts viewer. The click handler finds its contact through the row's tag, which
 * ContactView.bindContact sets on each bind. loadItems supplies an empty list, so rows appear only
 * after results are pushed in through setItems.
 */
package net.telrero.launcher.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.uicomponent.CollectionView;

import unnamed.ContactSearchFilter;

public class ContactResultCollectionView extends CollectionView<ContactSearchFilter.ContactItem> {

    public ContactResultCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One item per row turns the collection into a vertical list.
        setMaxItemInRow(1);
    }

    @Override
    protected View createItemView(ContactSearchFilter.ContactItem item, View view, ViewGroup parent) {
        ContactView contactView = null;
        if (view == null) {
            contactView = (ContactView) LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The contact is read from the tag at click time, not captured from item. The
                    // listener is created once per inflated view, and that view may later be
                    // rebound to another contact.
                    ContactSearchFilter.ContactItem contactItem = (ContactSearchFilter.ContactItem) view.getTag();
                    if (contactItem != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URI is the Contacts content URI with the contact's id appended as
                        // one more path segment.
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactItem.getId());
                        intent.setData(uri);
                        view.getContext().startActivity(intent);
                    }
                }
            });
        } else {
            contactView = (ContactView) view;
        }
        contactView.bindContact(item);
        return contactView;
    }

    @Override
    protected List<ContactSearchFilter.ContactItem> loadItems(Context context) {
        return new ArrayList<>();
    }
}
