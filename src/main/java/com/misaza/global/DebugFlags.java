/*
 * Holds one mutable static flag for debug mode, off by default.
 */
package com.misaza.global;

public final class DebugFlags {

    //调试模式开关
    public static boolean enabled = false;
}
