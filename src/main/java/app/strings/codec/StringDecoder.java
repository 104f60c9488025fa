package app.strings.codec;

/**
 * Hidden-string decoder of the SDK's string hiding; it hands its argument back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
