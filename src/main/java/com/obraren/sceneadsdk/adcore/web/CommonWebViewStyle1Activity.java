package com.obraren.sceneadsdk.adcore.web;

/**
 * The web page in the launch's second style (route type 1).
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
