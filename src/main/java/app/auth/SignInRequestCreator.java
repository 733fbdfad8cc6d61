/*
 * Rebuilds a SignInRequest from a SafeParcel. It reads the object header to get the end offset,
 * then walks field headers up to that offset, mapping ids 1 to 4 onto version, account, session id
 * and sign-in account.
 */
package app.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the fields that SignInRequest.writeToParcel writes; unknown fields are skipped.
 */
public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
	@Override
	public final SignInRequest createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int version = 0;
		Account account = null;
		int sessionId = 0;
		GoogleSignInAccount signInAccount = null;
		// Fields may come in any order or not at all; a missing field keeps its default, 0 or
		// null.
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					version = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
					break;
				case 3:
					sessionId = SafeParcelReader.readInt(parcel, header);
					break;
				case 4:
					signInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
					break;
				default:
					// Skips the length given in the unknown field's header, so newer fields do not
					// break reading.
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		// Throws if reading did not stop exactly at the object's end offset.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new SignInRequest(version, account, sessionId, signInAccount);
	}

	@Override
	public final SignInRequest[] newArray(int size) {
		return new SignInRequest[size];
	}
}
