/*
 * Feature switches: the performance test follows the build's DEBUG flag, and caching is always
 * off.
 */
package com.almero.app.vas.preinstall.common;

import com.almero.app.vas.preinstall.BuildConfig;

public final class VASFeature {

    public static boolean usePerfomanceTest() {
        return BuildConfig.DEBUG;
    }

    public static boolean useCache() {
        return false;
    }
}
