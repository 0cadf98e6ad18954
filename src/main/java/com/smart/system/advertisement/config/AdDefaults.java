package com.smart.system.advertisement.config;

/**
 * Defaults of the ad library.
 */
public class AdDefaults {
    /**
     * How long a splash may take to appear before it counts as timed out, in ms.
     */
    public static long splashTimeout = 5000;
    /**
     * How long a loaded but unused ad stays in the cache, in ms (the spot config's usual "cv").
     */
    public static long cacheDuration = 30 * 60 * 1000;
}
