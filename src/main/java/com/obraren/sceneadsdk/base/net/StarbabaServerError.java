package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * A reply of the backend whose code is not 0: the code and the backend's message.
 */
public class StarbabaServerError extends VolleyError {

    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
