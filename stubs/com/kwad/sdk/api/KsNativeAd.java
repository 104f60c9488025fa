// Stand-in for the Kuaishou ad SDK's self-render ad, which can't be had here: its texts (it has no images),
// and the registration of the host's views: the container's exposure and a click on a registered view are
// reported.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    KsNativeAd(String codeId) {
        super(codeId);
    }

    public String getAppName() {
        return "AD " + codeId;
    }

    public String getAdDescription() {
        return "A stand-in ad for " + codeId;
    }

    public String getActionDescription() {
        return "Open";
    }

    public String getAppIconUrl() {
        return null;
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    /** @return 1: an app download, 2: a web page */
    public int getInteractionType() {
        return 2;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        whenShown(container, () -> listener.onAdShow(this));
        for (View view : clickViews) {
            view.setOnClickListener(v -> post(() -> listener.onAdClicked(v, this)));
        }
    }
}
