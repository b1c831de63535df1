// Stand-in for Google Mobile Ads (not served here; no ad network is reached): called members only.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
