/*
 * Maps product ids to main product ids by numeric range, and fills placeholder keys in text with
 * the reward unit and the app name. The reward unit and the app name are each resolved once and
 * cached in static fields, so later calls reuse the first value. getMainPrdid returns whatever the
 * public product id fields hold at the time of the call.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.codec.strings.StringDecoder;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;

public class ProductUtils {

    public static String QZX_PRD_ID;
    public static String CZWY_PRD_ID;
    public static String JDD_PRD_ID;
    public static String FINEVIDEO_PRD_ID;
    public static String SDH_PRD_ID;
    public static String sRewardUnit;

    /**
     * 替换为主产品id
     * @param prdid 产品id
     * @return 主产品id
     */
    public static String getMainPrdid(String prdid) {
        // The ranges are checked in order and do not overlap. For example, "15050" misses the
        // first three ranges and returns JDD_PRD_ID. "1600" matches no range, and a non-numeric id
        // makes parseInt throw; both fall through and are returned unchanged.
        if (!StringUtils.isTrimEmpty(prdid)) {
            try {
                int prdidInt = Integer.parseInt(prdid);
                if(14000 <= prdidInt && prdidInt <= 14499) {
                    return QZX_PRD_ID;
                } else if(15100 <= prdidInt && prdidInt <= 15999) {
                    return FINEVIDEO_PRD_ID;
                } else if (-1 <= prdidInt && prdidInt <= 1499) {
                    return CZWY_PRD_ID;
                } else if(15000 <= prdidInt && prdidInt <= 15099) {
                    return JDD_PRD_ID;
                } else if(17400 <= prdidInt && prdidInt <= 17499) {
                    return SDH_PRD_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prdid;
    }

    public static String getRewardUnit(){
        // Once a unit is cached, it is returned for the rest of the process, even if the params
        // change later.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }

        String pId = AdCoreContext.getPrdid();
        String rewardUnit = AdCoreContext.getParams() != null ? AdCoreContext.getParams().getRewardUnit() : "";
        String defaultUnit = StringDecoder.decrypt("");

        // Precedence is as follows: a non-empty unit from the params wins, then a unit tied to one
        // fixed product id, then the default.
        if (!TextUtils.isEmpty(rewardUnit)) {
            defaultUnit = rewardUnit;
        } else if (StringDecoder.decrypt("").equals(pId)) {
            defaultUnit =  StringDecoder.decrypt("");
        }

        sRewardUnit = defaultUnit;
        return defaultUnit;
    }

    public static boolean isQzx() {
        boolean isQzx = false;
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric id, which
            // leaves the result false. The range is the same 14000 to 14499 used by the QZX branch
            // of getMainPrdid.
            int prdidInt = Integer.valueOf(AdCoreContext.getPrdid());
            isQzx = 14000 <= prdidInt && prdidInt <= 14499;
        } catch (NumberFormatException ignored) {
        }
        return isQzx;
    }

    public static final String KEY_REWARD_UNIT = StringDecoder.decrypt("");
    public static final String KEY_APP_NAME = StringDecoder.decrypt("");

    private static String sAppName;

    public static String replaceAppName(Context context, String text){
        if (context == null || TextUtils.isEmpty(text)){
            return text;
        }

        if (TextUtils.isEmpty(sAppName)) {
            // The name is looked up only while the cache is empty, so the app name found through
            // the first context serves all later calls.
            sAppName = ProcessUtils.getAppName(context, context.getPackageName());
        }

        // replaceAll treats KEY_APP_NAME as a regular expression and sAppName as a replacement
        // string, in which backslashes and dollar signs have special meaning.
        return text.replaceAll(KEY_APP_NAME, sAppName);
    }
    public static void replaceRewardUnit(TextView tagsView){
        if (tagsView == null){
            return ;
        }

        CharSequence text = tagsView.getText();
        // Only plain String text is rewritten; any other CharSequence, such as styled text, is
        // left as it is.
        if (text instanceof String){
            String content = (String) text;
            String replaceContent = content.replaceAll(KEY_REWARD_UNIT, getRewardUnit());
            tagsView.setText(replaceContent);
        }
    }

    public static String replaceRewardUnit(String text){
        if (TextUtils.isEmpty(text)){
            return text;
        }
        String realUnit = getRewardUnit();
        return text.replaceAll(KEY_REWARD_UNIT, realUnit);
    }
}
