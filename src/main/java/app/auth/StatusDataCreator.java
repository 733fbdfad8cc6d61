package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds StatusData from a parcel of tagged fields; fields that are absent keep their defaults,
 * and v defaults to -1.
 */
public final class StatusDataCreator implements Parcelable.Creator {
	/**
	 * Default constructor
	 */
	public StatusDataCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int l = SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		int j = 0;
		int k = 0;
		int count = 0;
		long typeWhile = 0L;
		long l1 = 0L;
		String s = null;
		String s1 = null;
		int v = -1;

		// Reads headers until the end offset returned at the start; each header's low 16 bits pick
		// the field.
		while (parcel.dataPosition() < l) {
			int i1 = parcel.readInt();
			switch ((char) i1) {
				case 1:
					i = SafeParcelReader.readInt(parcel, i1);
					break;
				case 2:
					j = SafeParcelReader.readInt(parcel, i1);
					break;
				case 3:
					k = SafeParcelReader.readInt(parcel, i1);
					break;
				case 4:
					typeWhile = SafeParcelReader.readLong(parcel, i1);
					break;
				case 5:
					l1 = SafeParcelReader.readLong(parcel, i1);
					break;
				case 6:
					s = SafeParcelReader.createString(parcel, i1);
					break;
				case 7:
					s1 = SafeParcelReader.createString(parcel, i1);
					break;
				case 8:
					count = SafeParcelReader.readInt(parcel, i1);
					break;
				case 9:
					v = SafeParcelReader.readInt(parcel, i1);
					break;
				// Unknown field numbers are skipped, so newer writers can add fields.
				default:
					SafeParcelReader.skipUnknownField(parcel, i1);
					break;
			}
		}
		// Throws if reading did not stop exactly at the end offset.
		SafeParcelReader.ensureAtEnd(parcel, l);
		return new MethodInvocation(i, j, k, typeWhile, l1, s, s1, count, v);
	}

	@Override
	public final Object[] newArray(int i) {
		return new MethodInvocation[i];
	}
}
