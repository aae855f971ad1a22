/*
 * Rebuilds a WishlistScreen from a safe-parcel stream: it reads field headers up to the object's
 * end offset, keeps the Bundle stored under field id 2, skips all others, and verifies the end
 * position before constructing the screen.
 */
package app.calrelio;

import android.os.Bundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WishlistScreenCreator
        implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(android.os.Parcel parcel) {
        int _end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle _bundle = null;
        while (parcel.dataPosition() < _end) {
            int _header = parcel.readInt();
            // The field id sits in the header's low 16 bits, which the char cast extracts.
            if ((char)_header != 2) {
                SafeParcelReader.skipUnknownField(parcel, _header);
                continue;
            }

            _bundle = SafeParcelReader.createBundle(parcel, _header);
        }
        SafeParcelReader.ensureAtEnd(parcel, _end);

        WishlistScreen _object = new WishlistScreen(
                _bundle);

        return _object;
    }

    @Override
    public final Object[] newArray(int length) {

        WishlistScreen[] _array = new WishlistScreen[length];

        return _array;
    }

}
