// Stand-in for the GDPR consent checker (not served here): no consent is recorded, so the answer is
// NON_PERSONALIZED.
package com.ixidev.gdpr;

public class GDPRChecker {

    public enum Request {
        NON_PERSONALIZED
    }

    public static Request getRequest() {
        return Request.NON_PERSONALIZED;
    }
}
