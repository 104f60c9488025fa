package com.obraren.sceneadsdk.adcore.core.launch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The hidden strings are all "" here, so no launch type could ever match. For the tests each call of the launch
 * code's decoders answers with a token of its call site (the caller's class and line), e.g.
 * "ComponentLaunchHandler23"; it decodes nothing.
 */
public class SiteTokens {

    static String token() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String name = e.getClassName();
            if (name.startsWith("com.obraren.") && !name.startsWith(SiteTokens.class.getName())) {
                return name.substring(name.lastIndexOf('.') + 1) + e.getLineNumber();
            }
        }
        return "";
    }

    @Implements(strings.support.codec.StringDecoder.class)
    public static class Support {
        @Implementation
        protected static String decode(String s) {
            return token();
        }
    }

    @Implements(sdk.strings.codec.StringDecoder.class)
    public static class Sdk {
        @Implementation
        protected static String decode(String s) {
            return token();
        }
    }
}
