/*
 * Static helpers that set an ImageDecoder's memory size policy and allocator to fixed values, plus
 * a type check for decoder sources.
 */
package com.bratenor.engine.cell;

import android.graphics.ImageDecoder;

public abstract class ImageDecoderUtil {
    public static void setLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }

    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }

    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }

    public static void verifySource(Object obj) {
        // The cast throws ClassCastException when obj is not an ImageDecoder.Source; null passes
        // without error.
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }
}
