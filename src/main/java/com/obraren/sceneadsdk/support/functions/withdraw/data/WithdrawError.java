package com.obraren.sceneadsdk.support.functions.withdraw.data;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * A failed withdraw request: its code and the server's or network's message.
 */
public class WithdrawError extends ErrorInfo {

    public WithdrawError(int code, String message) {
        super(code, message);
    }
}
