/*
 * Describes a chained withdraw request. begin and the setters each return the handle, so the calls
 * can be chained before one of the three submit methods ends the chain.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONObject;

/**
 * One withdraw request: begun, given its listeners and params, then submitted.
 */
public interface WithdrawRequestHandle {

    WithdrawRequestHandle begin();

    WithdrawRequestHandle setSuccessListener(ResultListener<JSONObject> successListener);

    WithdrawRequestHandle setErrorListener(ResultListener<WithdrawError> errorListener);

    WithdrawRequestHandle addParam(String key, Object value);

    /**
     * This method takes the account, amount, rate and view count as arguments, not as added
     * params.
     */
    void submitEncrypted(String account, int money, double rate, int viewCount);

    void submitWithdrawal();

    void submitCancel();
}
