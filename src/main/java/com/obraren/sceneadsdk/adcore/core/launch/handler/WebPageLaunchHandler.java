/*
 * Handles the web page launch type by copying many params values into intent extras and starting
 * one of three screens. Route type 1 opens CommonWebViewStyle1Activity, one particular scene opens
 * the JPush service's detail activity, and everything else opens CommonWebViewActivity. Besides
 * the raw URL, the intent carries a copy with the ad path inserted from source and launch source.
 * It also gets back route and launch type extras through LaunchUtils.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import strings.support.codec.StringDecoder;

public class WebPageLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launchContent) {

        try {
            JSONObject jsonObject = new JSONObject(launchContent);
            String launchType = jsonObject.optString(StringDecoder.decode(""));
            JSONObject params = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringDecoder.decode(""))) {
                return false;
            }
            // A matching type without params is not handled, so other handlers may still take it.
            if (params == null) {
                return false;
            }
            // optInt returns 0 for a missing key, which leads to the non-style-1 branch below.
            int routeType = params.optInt(StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), routeType);
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            String launchUrl = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), launchUrl);
            // When a key is absent, each optBoolean default decides the extra. Changing a default
            // changes behavior for every command that omits that key.
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));

            // Source and launch source are stored as separate extras and are also combined into a
            // ParcelableInfo for the URL rewrite.
            String source = params.optString(StringDecoder.decode(""));
            String launchSource = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), source);
            intent.putExtra(StringDecoder.decode(""), launchSource);

            // The rewritten URL goes under its own extra, and the unmodified launchUrl stays in
            // the intent as well.
            String launchUrlAfterInsertAdPath =  StatisticsUtil.insertAdPathToUrl(launchUrl, new ParcelableInfo(source, launchSource));
            intent.putExtra(StringDecoder.decode(""), launchUrlAfterInsertAdPath);
            // setFlags replaces all earlier flags with NEW_TASK alone, which startActivity needs
            // when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike the lines above, this boolean relies on optBoolean's implicit default of
            // false.
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode("")));

            LaunchUtils.injectBackRouteIntoIntent(intent, params);
            // The launch type is a fixed value and the raw URL is recorded as its source, written
            // only when that value is non-empty.
            LaunchUtils.injectLaunchTypeToIntent(intent,StringDecoder.decode(""),launchUrl);

            // This screen gets two extras forced to false. putExtra with a key that is already
            // present replaces the earlier value.
            if (routeType == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), false);
            } else {
                String scene = params.optString(StringDecoder.decode(""));
                // Only an exact scene match goes to the push service's detail activity, which also
                // receives one extra string from params.
                if (StringDecoder.decode("").equals(scene)) {
                    intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
                    intent.setClass(context, ServiceLocator.getService(IJPushService.class).getDetailActivity());
                } else {
                    intent.setClass(context, CommonWebViewActivity.class);
                }
            }
            // Any exception from building or starting the intent makes the handler return false.
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
