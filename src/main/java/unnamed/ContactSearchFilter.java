/*
 * Looks up device contacts whose display name contains the typed text, ignoring case, through the
 * contacts content provider. performFiltering runs a LIKE query over the contacts table and keeps
 * rows that have a non-empty name and a phone-number flag above zero. It wraps these as
 * ContactItem id/name pairs in ContactResults, which BaseSearchFilter then passes to the callback.
 * The constructor fixes all provider URIs and column names from ContactsContract.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchFilter extends BaseSearchFilter
{
    private Context context;
    /**
     * URIs and column names are read from ContactsContract once, so the query code refers only to
     * these fields.
     */
    private final Uri contactsUri;
    private final String idColumn;
    private final String nameColumn;
    private final String hasPhoneColumn;
    private final Uri phoneUri;
    private final String phoneContactIdColumn;
    private final String phoneDataColumn;
    private final Uri emailUri;
    private final String emailContactIdColumn;
    private final String emailDataColumn;

    public ContactSearchFilter(SearchSuggestionsFilter.FilterCallback callback, Context context) {
        super(callback);
        this.context = context;
        this.contactsUri = ContactsContract.Contacts.CONTENT_URI;
        this.idColumn = ContactsContract.Contacts._ID;
        this.nameColumn = ContactsContract.Contacts.DISPLAY_NAME;
        this.hasPhoneColumn = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        this.phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        this.phoneContactIdColumn = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        this.phoneDataColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
        this.emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        this.emailContactIdColumn = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
        this.emailDataColumn = ContactsContract.CommonDataKinds.Email.DATA;
    }


    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        ContactResults results;
        // Empty or null text returns an empty list without querying the provider.
        if(TextUtils.isEmpty(constraint))
        {
            results = new ContactResults(new ArrayList());
        }
        else
        {
            ContentResolver cr = context.getContentResolver();
            // The constraint is bound as the search term
            String where = "LOWER("+ nameColumn +") like LOWER(?)";
            // The wildcards surround the term, and LOWER on both sides ignores case, so "an"
            // matches both "Dana" and "Anne". Binding through ? keeps the typed text out of the
            // SQL string.
            String[] whereArgs = new String[]{"%" + constraint + "%"};
            // A null projection returns all columns; the loop below looks them up by name.
            Cursor cursor = cr.query(contactsUri, null, where, whereArgs, null);
            List<ContactItem> items = new ArrayList<>();
            if (cursor.getCount() > 0) {
               while (cursor.moveToNext())
               {
                   String contactId = cursor.getString(cursor.getColumnIndex(idColumn));
                   String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                   // HAS_PHONE_NUMBER is read as a string and parsed. Contacts with no name, or
                   // with a value of 0, are skipped.
                   if(!TextUtils.isEmpty(name) && Integer.parseInt(cursor.getString(
                           cursor.getColumnIndex(hasPhoneColumn))) > 0)
                   {
                       ContactItem contactItem = new ContactItem();
                       contactItem.setId(contactId);
                       contactItem.setName(name);
                       items.add(contactItem);
                   }
               }
            }
            // The cursor is closed once all rows are read, before the result is built.
            cursor.close();
            results = new ContactResults(items);
            Logger.debug(results);
        }
        return results;
    }
    /**
     * Plain holder for the provider's contact _ID and display name; both stay null until set.
     */
    public static final class ContactItem
    {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * A typed result wrapper, so BaseSearchFilter.publishResults recognises it and passes the list
     * to the callback.
     */
    public static final class ContactResults extends SearchSuggestionsFilter.FilterResult<List<ContactItem>>
    {

        public ContactResults(List<ContactItem> value) {
            super(value);
        }
    }
}
