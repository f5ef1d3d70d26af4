/*
 * Holds shared constants: the coordinate type strings bd09, bd09ll and gcj02, and a public array
 * of five float weights.
 */
package com.calretor.plus.cvehicle.utils.baidu.service;

public class Utils {
    public static final String CoorType_BD09MC = "bd09";
    public static final String CoorType_BD09LL = "bd09ll";
    public static final String CoorType_GCJ02 = "gcj02";

    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};


}
