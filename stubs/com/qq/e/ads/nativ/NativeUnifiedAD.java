// Stand-in for the GDT (Tencent YLH) ad SDK's self-render native ad: loads one NativeUnifiedADData.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.Collections;

public class NativeUnifiedAD {
    private final String codeId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String codeId, NativeADUnifiedListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String codeId, NativeADUnifiedListener listener, String token) {
        this(context, codeId, listener);
    }

    /** Fills one ad, whatever the count. */
    public void loadData(int count) {
        NativeUnifiedADData data = new NativeUnifiedADData(codeId);
        data.fetch(() -> listener.onADLoaded(Collections.singletonList(data)), listener::onNoAD);
    }
}
