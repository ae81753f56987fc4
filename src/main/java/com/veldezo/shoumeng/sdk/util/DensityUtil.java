package com.veldezo.shoumeng.sdk.util;

/**
 * The same conversion as DipUtil, under the name the float menu uses.
 */
public class DensityUtil extends DipUtil {
}
