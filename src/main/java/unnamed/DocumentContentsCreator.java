/*
 * Writes and reads a DocumentContents in a Parcel as fields tagged with ids 1 to 4 and 1000,
 * inside a header that records the total size. The reader loops up to the end position given by
 * the header, dispatching on each field id. This lets fields arrive in any order, lets missing
 * fields keep their defaults, and skips unknown ids. The Parcelable.Creator methods delegate to
 * the reader and to the array factory.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appdatasearch.DocumentContents;
import com.google.android.gms.appdatasearch.DocumentSection;

public class DocumentContentsCreator implements Parcelable.Creator {

    public DocumentContentsCreator() {
    }

    public static void writeDocumentContents(DocumentContents contents, Parcel parcel, int flags) {
        // beginHeader returns a position that finishHeader needs to fill in the size, so every
        // field must be written between the two calls.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeField(parcel, 1, contents.b, flags, false);
        // Field a goes under id 1000; the reader passes it back as the first constructor argument,
        // and the written order does not matter to it.
        ParcelWriter.writeField(parcel, 1000, contents.a);
        ParcelWriter.writeField(parcel, 2, contents.c, false);
        ParcelWriter.writeField(parcel, 3, contents.d);
        ParcelWriter.writeField(parcel, 4, contents.e, flags, false);
        ParcelWriter.finishHeader(parcel, header);
    }

    public DocumentContents readDocumentContents(Parcel parcel) {
        // readHeaderEnd gives the absolute parcel position where this object's data ends.
        int end = ParcelReader.readHeaderEnd(parcel);
        // These defaults survive for any field that is absent: null, 0 or false.
        DocumentSection[] sect = null;
        int ver = 0;
        String text = null;
        boolean flag = false;
        Account account = null;

        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    // The DocumentSection array is rebuilt with that class's own CREATOR.
                    sect = ParcelReader.readTypedArray(parcel, header, DocumentSection.CREATOR);
                    break;
                case 2:
                    text = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                case 1000:
                    ver = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so data with extra fields
                    // still reads.
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Ending beyond end means a field read used more bytes than the header declared, so
        // reading fails instead of returning.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new DocumentContents(ver, sect, text, flag, account);
        }
    }

    public DocumentContents[] newDocumentContentsArray(int size) {
        return new DocumentContents[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readDocumentContents(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDocumentContentsArray(size);
    }
}
