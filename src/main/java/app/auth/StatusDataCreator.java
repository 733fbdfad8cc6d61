/*
 * Reads tagged fields until the end offset returned by validateObjectHeader, then checks with
 * ensureAtEnd that reading stopped exactly there. Each field is dispatched on the id in the low 16
 * bits of its header. Unknown ids are skipped by their stated size, so extra fields do not stop
 * the read.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a MethodInvocation from a parcel of tagged fields; fields that are absent keep their
 * defaults, and the latency defaults to -1.
 */
public final class StatusDataCreator implements Parcelable.Creator {
	/**
	 * Default constructor
	 */
	public StatusDataCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int methodKey = 0;
		int resultStatusCode = 0;
		int connectionResultStatusCode = 0;
		int serviceId = 0;
		long startTimeMillis = 0L;
		long endTimeMillis = 0L;
		String callingModuleId = null;
		String callingEntryPoint = null;
		int latencyMillis = -1;

		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The char cast keeps only the low 16 bits: header 262153, that is 4 << 16 | 9,
			// selects case 9.
			switch ((char) header) {
				case 1:
					methodKey = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					resultStatusCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 3:
					connectionResultStatusCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 4:
					startTimeMillis = SafeParcelReader.readLong(parcel, header);
					break;
				case 5:
					endTimeMillis = SafeParcelReader.readLong(parcel, header);
					break;
				case 6:
					callingModuleId = SafeParcelReader.createString(parcel, header);
					break;
				case 7:
					callingEntryPoint = SafeParcelReader.createString(parcel, header);
					break;
				case 8:
					serviceId = SafeParcelReader.readInt(parcel, header);
					break;
				case 9:
					latencyMillis = SafeParcelReader.readInt(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		// The constructor takes serviceId, field 8, after the two strings rather than in field
		// order.
		return new MethodInvocation(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis, endTimeMillis, callingModuleId, callingEntryPoint, serviceId, latencyMillis);
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns a typed array whose elements are all null.
		return new MethodInvocation[size];
	}
}
