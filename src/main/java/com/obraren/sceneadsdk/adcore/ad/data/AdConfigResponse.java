package com.obraren.sceneadsdk.adcore.ad.data;

import lombok.Data;

/**
 * The SDK's ad config as the backend sends it: the networks' ids, encrypted.
 */
@Data
public class AdConfigResponse {

    private String adSourceIds;
}
