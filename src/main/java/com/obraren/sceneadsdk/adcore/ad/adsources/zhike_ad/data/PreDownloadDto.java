/*
 * Turns a preload configuration into a list of app download entries ordered by their sort value.
 * Each config item that has both a launch and launch parameters becomes one entry. The entry takes
 * the download url, package name and app name from the parameters, the id, ad source id and sort
 * from the item, and the type id from the launch.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors from the field names, so the m-prefixed fields get setters such as
 * setMUrl and setMPackageName, which parse calls.
 */
@Data
public class PreDownloadDto {
    private int id;
    /**
     * url 下载地址
     */
    private String mUrl;
    /**
     * 包名
     */
    private String mPackageName;
    /**
     * 应用名
     */
    private String mAppName;

    private String resourceId;

    private int typeId;

    private int sort;

    /**
     * Always returns a new list; a null config or a null item list gives an empty one. Items
     * without a launch or launch parameters are skipped, so the result can be shorter than the
     * config list.
     */
    public static List<PreDownloadDto> parse(PreloadConfig config) {
        List<PreDownloadDto> preDownloadInfos = new ArrayList<>();
        if (config != null && config.getList() != null) {

            List<PreloadConfig.PreloadItem> configList = config.getList();
            int size = configList.size();
            for (int i = 0; i < size; i++) {
                PreloadConfig.PreloadItem preloadItem = configList.get(i);
                PreloadConfig.Launch launch = preloadItem.getLaunch();
                if (launch == null) {
                    continue;
                }
                PreloadConfig.LaunchParam launchParam = launch.getParam();
                if (launchParam != null) {
                    PreDownloadDto preDownloadInfo = new PreDownloadDto();
                    preDownloadInfo.setMPackageName(launchParam.getPackageName());
                    preDownloadInfo.setMUrl(launchParam.getDownloadUrl());
                    preDownloadInfo.setMAppName(launchParam.getAppName());
                    preDownloadInfo.setSort(preloadItem.getSort());
                    preDownloadInfo.setResourceId(preloadItem.getAdSourceId());
                    preDownloadInfo.setTypeId(launch.getTypeId());
                    preDownloadInfo.setId(preloadItem.getId());
                    preDownloadInfos.add(preDownloadInfo);
                }
            }
        }

        // Ascending by sort: values 3, 1, 2 come out as 1, 2, 3. Collections.sort is stable, so
        // entries with equal sort keep their config order.
        Collections.sort(preDownloadInfos, (o1, o2) -> o1.getSort() - o2.getSort());

        return preDownloadInfos;
    }
}
