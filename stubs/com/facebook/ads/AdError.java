// Stand-in for the Facebook Audience Network SDK (not served): AdError.
package com.facebook.ads;

public class AdError {
}
