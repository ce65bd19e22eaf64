/*
 * Parcelable creator that rebuilds FavaDiagnosticsEntity objects from a SafeParcel-encoded Parcel.
 * It validates the object header, reads tagged fields until the end position that the header
 * gives, and passes fields 1 to 3 to the entity's constructor.
 */
package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel offset where this object's data ends; the loop reads
        // only up to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field3 = 0;
        String field2 = null;
        // Fields absent from the parcel keep these defaults: 0 for the ints and null for the
        // string.
        int field1 = 0;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded length, so extra fields do not
                    // break parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Checks that reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows field ids 1, 2 and 3.
        return new FavaDiagnosticsEntity(field1, field2, field3);
    }
}
