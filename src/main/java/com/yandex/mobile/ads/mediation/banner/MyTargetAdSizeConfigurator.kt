/*
 * Picks a MyTarget banner size from the server and local width/height pairs that the mediation
 * data parser reads. The server pair is used only when all four values are present and the local
 * pair is at least as large in both dimensions; otherwise the local pair is used, even if it is
 * null. The chosen pair must fit the screen, measured in dp by MyTargetScreenSizeProvider, before
 * it is mapped to a fixed MyTarget size or an orientation-based size. Otherwise the result is
 * null.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.my.target.ads.MyTargetView
import com.yandex.mobile.ads.mediation.base.MyTargetMediationDataParser
import com.yandex.mobile.ads.mediation.base.MyTargetScreenSizeProvider

internal class MyTargetAdSizeConfigurator {

    private val myTargetScreenSizeProvider = MyTargetScreenSizeProvider()

    /**
     * Calculate MyTarget ad size by server values or local requested values,
     * depends on which local values are larger.
     */
    fun calculateAdSize(context: Context, mediationDataParser: MyTargetMediationDataParser): MyTargetView.AdSize? {
        val serverAdWidth = mediationDataParser.parseServerAdWidth()
        val serverAdHeight = mediationDataParser.parseServerAdHeight()
        val localAdWidth = mediationDataParser.parseLocalAdWidth()
        val localAdHeight = mediationDataParser.parseLocalAdHeight()
        // Example: server 320x50 and local 728x90 give the server pair, so 320x50. Local 300x250
        // against server 320x50 fails on width, so local 300x250 is used.
        return if (shouldUseServerAdSize(serverAdWidth, serverAdHeight, localAdWidth, localAdHeight)) {
            configureAdSize(context, serverAdWidth, serverAdHeight)
        } else {
            configureAdSize(context, localAdWidth, localAdHeight)
        }
    }

    private fun shouldUseServerAdSize(
        serverAdWidth: Int?,
        serverAdHeight: Int?,
        localAdWidth: Int?,
        localAdHeight: Int?
    ): Boolean {
        // Any missing value selects the local pair, so a missing server size never wins. A missing
        // local size then makes configureAdSize return null.
        return if (serverAdWidth == null || serverAdHeight == null || localAdWidth == null || localAdHeight == null) {
            false
        } else {
            localAdWidth >= serverAdWidth && localAdHeight >= serverAdHeight
        }
    }

    private fun configureAdSize(context: Context, adWidth: Int?, adHeight: Int?): MyTargetView.AdSize? {
        // Sizes are compared with dp screen dimensions, so widths and heights are treated as dp; a
        // size larger than the screen yields null.
        return if (adWidth != null && adHeight != null && isAdInScreenBounds(context, adWidth, adHeight)) {
            calculateAdSize(context, adWidth, adHeight)
        } else {
            null
        }
    }

    private fun isAdInScreenBounds(context: Context, width: Int, height: Int): Boolean {
        val screenWidthDp = myTargetScreenSizeProvider.getScreenWidth(context)
        val screenHeightDp = myTargetScreenSizeProvider.getScreenHeight(context)
        return width <= screenWidthDp && height <= screenHeightDp
    }

    private fun calculateAdSize(context: Context, width: Int, height: Int): MyTargetView.AdSize? {
        return when {
            // Exact standard pairs map to MyTarget's fixed sizes first. Any other pair with a
            // height of at least 50, such as 400x60, becomes an orientation-based size. A height
            // below 50, such as 400x40, gives null.
            width == BANNER_WIDTH_728 && height == BANNER_HEIGHT_90 -> MyTargetView.AdSize.ADSIZE_728x90
            width == BANNER_WIDTH_320 && height == BANNER_HEIGHT_50 -> MyTargetView.AdSize.ADSIZE_320x50
            width == BANNER_WIDTH_300 && height == BANNER_HEIGHT_250 -> MyTargetView.AdSize.ADSIZE_300x250
            height >= MIN_BANNER_HEIGHT -> MyTargetView.AdSize.getAdSizeForCurrentOrientation(width, height, context)
            else -> null
        }
    }

    private companion object {
        private const val BANNER_WIDTH_728 = 728
        private const val BANNER_WIDTH_320 = 320
        private const val BANNER_WIDTH_300 = 300
        private const val BANNER_HEIGHT_90 = 90
        private const val BANNER_HEIGHT_50 = 50
        private const val BANNER_HEIGHT_250 = 250
        /**
         * This has the same value as BANNER_HEIGHT_50, so 320x50 matches the fixed case before the
         * height check is reached.
         */
        private const val MIN_BANNER_HEIGHT = 50
    }
}
