// Stand-in for the GDT (Tencent YLH) ad SDK's ad data: the price an ad reports.
package com.qq.e.comm.pi;

public interface AdData {
    /** @return the ad's price in fen */
    int getECPM();

    String getECPMLevel();
}
