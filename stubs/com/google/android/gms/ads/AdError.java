// Stand-in for Google Mobile Ads (not served here; no ad network is reached): called members only.
package com.google.android.gms.ads;

public class AdError {
}
