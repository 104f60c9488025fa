package b.d.a;

/**
 * Hidden-string decoder of the SDK's string hiding; it hands its argument back unchanged.
 */
public final class a_2 {

    private a_2() {
    }

    public static String a(String s) {
        return s;
    }
}
