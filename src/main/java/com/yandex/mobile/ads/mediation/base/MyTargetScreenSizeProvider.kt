/*
 * Reports the screen width and height in density-independent pixels by dividing the display
 * metrics' pixel counts by the screen density.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import kotlin.math.roundToInt

internal class MyTargetScreenSizeProvider {

    fun getScreenWidth(context: Context): Int = pixelsToDips(context, getScreenWidthInPixels(context))

    fun getScreenHeight(context: Context): Int = pixelsToDips(context, getScreenHeightInPixels(context))

    private fun getScreenWidthInPixels(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    private fun getScreenHeightInPixels(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    private fun pixelsToDips(context: Context, pixels: Int): Int {
        // Float division, then rounding to the nearest integer. Example: 1080 px at density 2.625
        // gives 411.43, which rounds to 411.
        return (pixels / context.resources.displayMetrics.density).roundToInt()
    }
}
