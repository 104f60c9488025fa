package com.obraren.sceneadsdk.privacyAgreement;

/**
 * Whether the user has accepted the privacy agreement. The host app tells it with {@link #setAgreed(boolean)}
 * once its user accepts; until then the SDK sends no SIM facts.
 */
public class PrivacyAgreement {

    private static volatile boolean agreed;

    public static void setAgreed(boolean accepted) {
        agreed = accepted;
    }

    public static boolean isSimStateRestricted() {
        return !agreed;
    }

    public static boolean isSimCodeRestricted() {
        return !agreed;
    }
}
