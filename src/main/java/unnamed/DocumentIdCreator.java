/*
 * Writes and reads a DocumentId in a Parcel as three strings under ids 1 to 3 plus an int under id
 * 1000, inside a size header. The reader loops to the header's end, dispatching on each field id
 * and skipping unknown ones, then builds DocumentId(ver, first, second, third). Creator methods
 * delegate to the reader and the array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appdatasearch.DocumentId;

public class DocumentIdCreator implements Parcelable.Creator {

    public DocumentIdCreator() {
    }

    public static void writeDocumentId(DocumentId id, Parcel parcel, int flags) {
        // All fields must be written between beginHeader and finishHeader so that the size
        // recorded in the header covers them.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeField(parcel, 1, id.b, false);
        ParcelWriter.writeField(parcel, 1000, id.a);
        ParcelWriter.writeField(parcel, 2, id.c, false);
        ParcelWriter.writeField(parcel, 3, id.d, false);
        ParcelWriter.finishHeader(parcel, header);
    }

    public DocumentId readDocumentId(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        // Locals are declared in reverse, but the constructor receives them in id order 1, 2, 3.
        String third = null;
        String second = null;
        String first = null;
        int ver = 0;

        // The order of fields does not matter: if id 2 arrives before id 1, first still gets the
        // id 1 string and second the id 2 string.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    first = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    second = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    third = ParcelReader.readString(parcel, header);
                    break;
                case 1000:
                    ver = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Finishing past end means a read used more bytes than the header declared.
        if(parcel.dataPosition() != end) {
            throw new ParcelReader.ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new DocumentId(ver, first, second, third);
        }
    }

    public DocumentId[] newDocumentIdArray(int size) {
        return new DocumentId[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readDocumentId(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDocumentIdArray(size);
    }
}
