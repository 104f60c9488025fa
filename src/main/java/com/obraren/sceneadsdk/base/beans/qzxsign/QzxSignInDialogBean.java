package com.obraren.sceneadsdk.base.beans.qzxsign;

import com.alibaba.fastjson.JSONObject;

/**
 * The sign-in reward that a launch hands on to the sign-in dialog, with the fields it came with.
 */
public class QzxSignInDialogBean extends JSONObject {
}
