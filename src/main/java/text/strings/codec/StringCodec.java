package text.strings.codec;

/**
 * Hidden-string codec of the SDK's string hiding; it hands its argument back unchanged.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String s) {
        return s;
    }
}
