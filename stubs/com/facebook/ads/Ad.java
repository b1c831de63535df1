// Stand-in for Facebook Audience Network (not served here; no ad network is reached): called members only.
package com.facebook.ads;

public interface Ad {
}
