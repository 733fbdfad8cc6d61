/*
 * Carries an account, a session id, a signed-in account and a version across a parcel; the
 * three-argument constructor fixes the version at 2. writeToParcel writes them as SafeParcel
 * fields 1 to 4 inside one object header. The ints are written by hand as a header word plus a
 * value. The parcelables go through SafeParcelWriter, which skips them when null because writeNull
 * is false.
 */
package app.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {
	/**
	 * Creator
	 **/
	public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

	/**
	 * Account
	 **/
	public final Account account;
	public final int version;
	public final int sessionId;
	public final GoogleSignInAccount signInAccount;

	public SignInRequest(int version, Account account, int sessionId, GoogleSignInAccount signInAccount) {
		this.version = version;
		this.account = account;
		this.sessionId = sessionId;
		this.signInAccount = signInAccount;
	}

	public SignInRequest(Account account, int sessionId, GoogleSignInAccount signInAccount) {
		this(2, account, sessionId, signInAccount);
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
		// header of field 1, four bytes long
		parcel.writeInt(262145);
		parcel.writeInt(this.version);
		SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
		// header of field 3, four bytes long
		parcel.writeInt(262147);
		parcel.writeInt(this.sessionId);
		SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerStart);
	}

}
