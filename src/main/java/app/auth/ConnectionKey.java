/*
 * Value key for one shared service binding. Keys with equal action, package and bind flags are
 * equal and hash alike, so they select the same entry in a map.
 */
package app.auth;

import android.content.Intent;

import java.util.Objects;

/**
 * Identifies one service binding: the intent action, its package and the bind flags.
 */
public final class ConnectionKey {
	public final String action;
	public final String packageName;
	public final int bindFlags;

	public ConnectionKey(String action, String packageName, int bindFlags) {
		this.action = action;
		this.packageName = packageName;
		this.bindFlags = bindFlags;
	}

	public final Intent toIntent() {
		// The flags are not part of the Intent; the caller passes bindFlags to bindService
		// separately.
		return new Intent(action).setPackage(packageName);
	}

	@Override
	public final boolean equals(Object object) {
		if (!(object instanceof ConnectionKey)) {
			return false;
		}
		ConnectionKey that = (ConnectionKey) object;
		return Objects.equals(action, that.action) && Objects.equals(packageName, that.packageName) && bindFlags == that.bindFlags;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(action, packageName, bindFlags);
	}

	@Override
	public final String toString() {
		// Leaves out bindFlags, so two keys that differ only in flags print the same.
		return action + "/" + packageName;
	}
}
