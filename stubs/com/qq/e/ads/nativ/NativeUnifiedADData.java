// Stand-in for the GDT (Tencent YLH) ad SDK's self-render ad data: its texts, and its binding to the host's
// views, which reports the exposure and each click on the given views; see StandInAd.
package com.qq.e.ads.nativ;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.StandInAd;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData extends StandInAd {

    NativeUnifiedADData(String codeId) {
        super(codeId);
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "AD";
    }

    public String getIconUrl() {
        return "https://gdt.stand-in.invalid/" + getCodeId() + "/icon.png";
    }

    /** @return the picture of a one-picture ad */
    public String getImgUrl() {
        return "https://gdt.stand-in.invalid/" + getCodeId() + "/image.png";
    }

    /** @return the pictures of a three-picture ad; the stand-in's ads have one */
    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public String getButtonText() {
        return "Details";
    }

    /** @return whether the ad downloads an app; the stand-in's ads open a page */
    public boolean isAppAd() {
        return false;
    }

    /** Binds the ad to the host's container: exposure now, a click on each click view. */
    public void bindAdToView(ViewGroup container, List<View> clickViews, NativeADEventListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onADClicked());
        }
        post(listener::onADExposed);
    }

    /** The app's compliance info; null as the stand-in's ads are no app downloads. */
    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void resume() {
    }

    public void destroy() {
    }

    public interface NativeADEventListener {
        void onADExposed();

        void onADClicked();
    }

    public static class AppMiitInfo {
        public String getVersionName() {
            return null;
        }

        public String getAuthorName() {
            return null;
        }

        public String getPrivacyAgreement() {
            return null;
        }

        public String getPermissionsUrl() {
            return null;
        }
    }
}
