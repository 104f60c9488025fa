package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * The SIM facts sent at activation.
 */
public class ActivateHelper {

    private static final ActivateHelper INSTANCE = new ActivateHelper();

    public static ActivateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the SIM's operator code (MCC + MNC), empty without a SIM
     */
    public String getSimCode() {
        TelephonyManager manager = (TelephonyManager) AdCoreContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getSimOperator();
    }
}
