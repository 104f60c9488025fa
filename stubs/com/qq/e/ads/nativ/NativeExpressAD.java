// Stand-in for the GDT (Tencent YLH) ad SDK's express (template) native ad: loads one NativeExpressADView.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String codeId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String codeId, NativeExpressADListener listener) {
        this.context = context;
        this.codeId = codeId;
        this.listener = listener;
    }

    /**
     * The token is ignored here; the SDK loads the server-bid ad that it names.
     */
    public NativeExpressAD(Context context, ADSize size, String codeId, NativeExpressADListener listener, String token) {
        this(context, size, codeId, listener);
    }

    /**
     * Ignored here; the SDK applies these options to the ad's video playback.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    /** Fills one ad, whatever the count. */
    public void loadAD(int count) {
        NativeExpressADView view = new NativeExpressADView(context, codeId, listener);
        view.ad.fetch(() -> listener.onADLoaded(Collections.singletonList(view)), listener::onNoAD);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
