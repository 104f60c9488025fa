package com.obraren.sceneadsdk.base.beans.wheel;

import com.alibaba.fastjson.JSONObject;

/**
 * The wheel's config that a launch hands on to the wheel page, with the fields it came with.
 */
public class WheelConfigBean extends JSONObject {
}
