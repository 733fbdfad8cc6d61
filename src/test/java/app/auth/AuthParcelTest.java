/*
 * Round-trips two Parcelable types through Parcels under Robolectric. SignInRequest is written,
 * rewound and read back through its CREATOR. A MethodInvocation is read by StatusDataCreator and
 * written again, and the bytes of the two parcels must be identical.
 */
package app.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.MethodInvocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthParcelTest {

    @Test
    public void signInRequestReadsBackWhatItWrites() {
        Account account = new Account("a@b.c", "com.google");
        Parcel parcel = Parcel.obtain();
        new SignInRequest(account, 7, null).writeToParcel(parcel, 0);
        // Rewinds so the read starts at the first byte written.
        parcel.setDataPosition(0);
        SignInRequest read = SignInRequest.CREATOR.createFromParcel(parcel);
        // The version isn't passed to the constructor, yet it must read back as 2.
        assertEquals(2, read.version);
        assertEquals(account, read.account);
        assertEquals(7, read.sessionId);
        assertNull(read.signInAccount);
    }

    @Test
    public void statusDataCreatorRebuildsTheSameInvocation() {
        Parcel first = Parcel.obtain();
        new MethodInvocation(1, 2, 3, 4L, 5L, "m", "e", 8, 9).writeToParcel(first, 0);
        first.setDataPosition(0);
        MethodInvocation read = (MethodInvocation) new StatusDataCreator().createFromParcel(first);
        Parcel second = Parcel.obtain();
        read.writeToParcel(second, 0);
        // Comparing the marshalled bytes checks every field at once, including the order in which
        // they are written.
        assertArrayEquals(first.marshall(), second.marshall());
    }
}
