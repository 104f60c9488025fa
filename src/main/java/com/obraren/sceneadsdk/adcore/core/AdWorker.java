package com.obraren.sceneadsdk.adcore.core;

/**
 * An app's ad request at one position; its loaders keep it as their target.
 */
public class AdWorker {
}
