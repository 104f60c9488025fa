/*
 * Builds a fixed vertical layout of title, image, description, app-info line and button, and fills
 * it from one self-render ad. The constructor creates and orders the five child views once. render
 * copies the ad's texts into them, puts the network's own view in the media slot when the ad has
 * one, builds the info line from the four setter-held strings and registers the views with the ad.
 * The setters only store values, so they must be called before render for their text to appear.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

import java.util.Arrays;
import java.util.List;

/**
 * The plain render of a self-render ad: title, image (or the network's own view), description, the
 * app's compliance info when given, and the button. All but the info line take clicks.
 */
public class NativeAdStyle29 implements INativeAdRender, IInteractionAdRender {

    /**
     * Children sit at fixed indexes: title 0, media 1, description 2, info 3, button 4; render
     * relies on index 1 being the media slot.
     */
    private final LinearLayout container;
    private final TextView titleView;
    private final ImageView imageView;
    private final TextView descriptionView;
    private final TextView appInfoView;
    private final Button button;

    /**
     * Read only inside render, so a value set after render shows only on the next render.
     */
    private String adAppVersionName;
    private String adAppAuthorName;
    private String adAppPrivacyAgreement;
    private String adAppPermissions;

    public NativeAdStyle29(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        imageView = new ImageView(context);
        imageView.setBackgroundColor(0xFFDDDDDD);
        descriptionView = new TextView(context);
        appInfoView = new TextView(context);
        button = new Button(context);
        // The order of this list is the order the views are stacked, which fixes the indexes
        // render uses.
        for (View view : Arrays.asList(titleView, imageView, descriptionView, appInfoView, button)) {
            container.addView(view);
        }
    }

    @Override
    public ViewGroup getAdContainer() {
        return container;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        titleView.setText(nativeAd.getTitle());
        descriptionView.setText(nativeAd.getDescription());
        button.setText(nativeAd.getBtnText());
        List<String> images = nativeAd.getImageUrlList();
        // Holds the first image URL, or null when the list is null or empty, so a missing list
        // never throws here.
        imageView.setContentDescription(images == null || images.isEmpty() ? null : images.get(0));
        View media = imageView;
        View advancedView = nativeAd.getAdvancedView();
        // When the ad brings its own view, it replaces the image view at index 1, keeping it
        // between title and description; media then points at it so the clickable list below gets
        // the view actually shown.
        if (advancedView != null) {
            container.removeView(imageView);
            container.addView(advancedView, 1);
            media = advancedView;
        }
        // Drops null and empty parts before joining. Example: author "A", version "1.2", privacy
        // null, permissions "" gives "A 1.2"; all four empty gives "".
        String appInfo = TextUtils.join(" ", Arrays.stream(new String[]{adAppAuthorName, adAppVersionName,
                adAppPrivacyAgreement, adAppPermissions}).filter(s -> !TextUtils.isEmpty(s)).toArray());
        appInfoView.setText(appInfo);
        // GONE rather than INVISIBLE, so an empty info line takes no space.
        appInfoView.setVisibility(appInfo.isEmpty() ? View.GONE : View.VISIBLE);
        // The clickable list leaves out the info line, so only title, media, description and
        // button take clicks.
        nativeAd.registerView(container, Arrays.asList(titleView, media, descriptionView, button));
    }

    public void setAdAppVersionName(String adAppVersionName) {
        this.adAppVersionName = adAppVersionName;
    }

    public void setAdAppAuthorName(String adAppAuthorName) {
        this.adAppAuthorName = adAppAuthorName;
    }

    public void setAdAppPrivacyAgreement(String adAppPrivacyAgreement) {
        this.adAppPrivacyAgreement = adAppPrivacyAgreement;
    }

    public void setAdAppPermissions(String adAppPermissions) {
        this.adAppPermissions = adAppPermissions;
    }
}
