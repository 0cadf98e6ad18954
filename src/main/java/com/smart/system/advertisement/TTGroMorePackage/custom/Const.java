package com.smart.system.advertisement.TTGroMorePackage.custom;

/**
 * Codes the GroMore custom adapters report to the mediation.
 */
public class Const {
    /**
     * A load that failed without a code of the ad network's own.
     */
    public static final int LOAD_ERROR = -1;
}
