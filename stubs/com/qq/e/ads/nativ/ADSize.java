// Stand-in for the GDT (Tencent YLH) ad SDK's express ad size, in dp (the stand-in's view wraps its content).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
