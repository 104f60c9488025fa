/*
 * Builds a debug page with one switch per log category and keeps the enabled categories as a set
 * of enum names in preferences via SPUtils. Each switch starts from whether LogConfigManager
 * filters that category. Toggling a switch rewrites the stored set, then pushes the set back to
 * LogConfigManager through getEnabledLogConfigs. Creating an instance registers and shows the page
 * straight away.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.content.Context;

import common.codec.strings.StringDecoder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LOG调试页
 *
 */
public class ADLogPageDebug {
    /**
     * The file name and key locate the single string set of enabled category names that both the
     * switch callback and getEnabledLogConfigs read and write.
     */
    private static final String prefsName = StringDecoder.decode("");
    private static final String prefsKey = StringDecoder.decode("");

    public ADLogPageDebug(Activity activity) {
        showDebugPage();
    }

    private DebugModelItem createLogSwitch(LogConfigE logConfig) {
        return new DebugModelItemSwitchFac().build(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                @Override
                public boolean defaultValue() {
                    // A switch shows on exactly when the manager does not filter this category's
                    // value.
                    return !LogConfigManager.getInstance().isFiltered(logConfig.getValue());
                }

                @Override
                public void onChangeValue(Context context, boolean checked) {
                    Set<String> currentEnabledLogs = SPUtils.getInstance(prefsName).getStringSet(prefsKey, null);
                    // No stored set yet starts from empty here, so unlike getEnabledLogConfigs
                    // this path adds no defaults.
                    currentEnabledLogs = currentEnabledLogs == null ? new HashSet<>() : currentEnabledLogs;

                    // Edits a copy because the set returned by SharedPreferences must not be
                    // modified in place.
                    Set<String> newEnabledLogs = new HashSet<>(currentEnabledLogs);
                    if(checked){
                        newEnabledLogs.add(logConfig.name());
                    } else {
                        newEnabledLogs.remove(logConfig.name());
                    }
                    // The true argument commits synchronously, so the stored set is updated before
                    // the manager is refreshed on the next line.
                    SPUtils.getInstance(prefsName).put(prefsKey, newEnabledLogs, true);
                    // The manager gets the parsed enum array read back from storage, not the raw
                    // name set.
                    LogConfigManager.getInstance().setEnabledConfigs(getEnabledLogConfigs());
                }

                @Override
                public String showTitle() {
                    // The title has two lines: the enum name, then its description.
                    return logConfig.name() + "\n" + logConfig.getDesc();
                }

                @Override
                public boolean canClick() {
                    return true;
                }
            });
    }

    public static LogConfigE[] getEnabledLogConfigs(){
        Set<String> currentEnabledLogs = SPUtils.getInstance(prefsName).getStringSet(prefsKey, null);
        // Only a missing set is seeded with USER_TAG, AD_LOAD and AD_SOURCE and saved. A stored
        // empty set stays empty, so turning every switch off persists.
        if(currentEnabledLogs == null) {
            currentEnabledLogs = new HashSet<>();
            currentEnabledLogs.add(LogConfigE.USER_TAG.name());
            currentEnabledLogs.add(LogConfigE.AD_LOAD.name());
            currentEnabledLogs.add(LogConfigE.AD_SOURCE.name());
            SPUtils.getInstance(prefsName).put(prefsKey, currentEnabledLogs, true);
        }

        List<LogConfigE> configList = new ArrayList<>();
        // A HashSet has no fixed order, so the order of the returned array is not stable.
        for(String logConfigTag: currentEnabledLogs){
            LogConfigE logConfig = null;
            try{
                // A stored name with no matching constant throws IllegalArgumentException and is
                // skipped rather than failing the whole read.
                logConfig = LogConfigE.valueOf(logConfigTag);
            } catch (IllegalArgumentException e){
            }

            if(logConfig != null){
                configList.add(logConfig);
            }
        }
        return configList.toArray(new LogConfigE[0]);
    }

    /**
     * 展示广告调试页
     */
    void showDebugPage() {
        // Registers one page with DebugTools and shows it. The page has fourteen switches,
        // appearing in the order they are appended.
        DebugTools.getInstance(Utils.getApp())
                .appendDebugModel(
                        DebugModel.newDebugModel(Utils.getApp(), StringDecoder.decode(""))
                                .appendItem(createLogSwitch(LogConfigE.USER_TAG))
                                .appendItem(createLogSwitch(LogConfigE.AD_LOAD))
                                .appendItem(createLogSwitch(LogConfigE.HIGH_ECPM))
                                .appendItem(createLogSwitch(LogConfigE.AD_SOURCE))
                                .appendItem(createLogSwitch(LogConfigE.NET_REQUEST))
                                .appendItem(createLogSwitch(LogConfigE.AD_STATIST_LOG))
                                .appendItem(createLogSwitch(LogConfigE.AD_STAT_UPLOAD_TAG))
                                .appendItem(createLogSwitch(LogConfigE.RECORD_AD_SHOW_COUNT))
                                .appendItem(createLogSwitch(LogConfigE.INNER_SENSORS_DATA))
                                .appendItem(createLogSwitch(LogConfigE.WIND_CONTROL))
                                .appendItem(createLogSwitch(LogConfigE.PUSH))
                                .appendItem(createLogSwitch(LogConfigE.BEHAVIOR))
                                .appendItem(createLogSwitch(LogConfigE.PLUGIN))
                                .appendItem(createLogSwitch(LogConfigE.AD_LOADER_INTERCEPT))
                ).show();
    }

}
