/*
 * Holds one base URI, parsed once when the class initializes and shared as a constant.
 */
package app.auth;

import android.net.Uri;

public final class CirclesUri {
		public static final Uri PLUS_BASE_URI;

		static {
			PLUS_BASE_URI = Uri.parse("https://plus.google.com/");
			PLUS_BASE_URI.buildUpon()
			             .appendPath("circles")
			             .appendPath("find")
			             .build();
		}
	}
