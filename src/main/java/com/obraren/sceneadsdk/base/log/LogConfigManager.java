package com.obraren.sceneadsdk.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * Which kinds of logs are on: a tag of a kind that is off is filtered; tags of no kind always pass.
 */
public class LogConfigManager {

    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private volatile Set<String> enabledValues;

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public void setEnabledConfigs(LogConfigE[] configs) {
        Set<String> values = new HashSet<>();
        for (LogConfigE config : configs) {
            values.add(config.getValue());
        }
        enabledValues = values;
    }

    public boolean isFiltered(String tag) {
        Set<String> enabled = enabledValues;
        if (enabled == null || enabled.contains(tag)) {
            return false;
        }
        for (LogConfigE config : LogConfigE.values()) {
            if (config.getValue().equals(tag)) {
                return true;
            }
        }
        return false;
    }
}
