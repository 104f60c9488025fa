// Stand-in for the GDT (Tencent YLH) ad SDK's global settings: it keeps the personalised-ads state it is given.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int personalizedState;

    /** @param state 0: personalised ads, 1: none */
    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}
