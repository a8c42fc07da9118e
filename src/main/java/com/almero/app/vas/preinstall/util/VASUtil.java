/*
 * Declares one public integer flag constant in a class that cannot be subclassed.
 */
package com.almero.app.vas.preinstall.util;

public final class VASUtil {
    public static final int OEM_FLAG_BLOCK_KEYS = 0x5D05;
}
