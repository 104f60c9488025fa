package com.obraren.sceneadsdk.baiducore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType10Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType11Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType12Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType13Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType14Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType2Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType3Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType5Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType6Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType7Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType8Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduAdType9Loader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedLoader;

/**
 * 百度（baidu）—— 加载器工厂
 */
public class BaiduLoaderFactory {

    /**
     * 创建加载器
     *
     * @param context            上下文
     * @param positionConfigItem 广告位配置
     * @param codeId             广告源id
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String codeId) {
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        if (sourceType.equals(b.d.a.a_2.a(""))) {
            switch (adType) {
                case 2:
                    return new BaiduAdType2Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 3:
                    return new BaiduAdType3Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 4:
                    return new BaiduFeedLoader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 5:
                    return new BaiduAdType5Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 6:
                    return new BaiduAdType6Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 7:
                    return new BaiduAdType7Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 8:
                    return new BaiduAdType8Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 9:
                    return new BaiduAdType9Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 10:
                    return new BaiduAdType10Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 11:
                    return new BaiduAdType11Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 12:
                    return new BaiduAdType12Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 13:
                    return new BaiduAdType13Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                case 14:
                    return new BaiduAdType14Loader(context, adSource, positionConfigItem, adListener, params, codeId);
                default:
                    break;
            }
        }

        return null;
    }

}
