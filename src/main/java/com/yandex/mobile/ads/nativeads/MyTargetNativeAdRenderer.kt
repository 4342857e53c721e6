/*
 * Connects a MyTarget NativeAd to a Yandex view binder. render wraps a new MyTarget media view in
 * the binder's media view when there is one, then registers the binder's root view with the ad.
 * clean reverses this: it unregisters the ad first, then unwraps the media view. The same wrapper
 * instance is used by both calls.
 */
package com.yandex.mobile.ads.nativeads

import android.view.View
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.factories.NativeViewsFactory
import com.yandex.mobile.ads.mediation.nativeads.MyTargetMediaViewWrapper

internal class MyTargetNativeAdRenderer(private val nativeAd: NativeAd) {

    private val myTargetMediaViewWrapper = MyTargetMediaViewWrapper()

    fun render(viewBinder: NativeAdViewBinder) {
        val nativeAdView = viewBinder.nativeAdView
        wrapMyTargetMediaAdViewWithYandexMediaView(viewBinder, nativeAdView)
        // Registration comes after wrapping, so the MyTarget media view is already in place when
        // the ad takes the view.
        nativeAd.registerView(nativeAdView)
    }

    fun clean(viewBinder: NativeAdViewBinder) {
        nativeAd.unregisterView()
        unwrapMyTargetMediaAdViewWithYandexMediaView(viewBinder)
    }

    private fun wrapMyTargetMediaAdViewWithYandexMediaView(viewBinder: NativeAdViewBinder, view: View) {
        // If the binder has no media view, nothing is wrapped. Otherwise a fresh MyTarget media
        // view is created from the root view's context on each render.
        viewBinder.mediaView?.let { yandexMediaView ->
            val myTargetMediaView = NativeViewsFactory.getMediaAdView(view.context)
            myTargetMediaViewWrapper.wrapMyTargetMediaView(myTargetMediaView, yandexMediaView)
        }
    }

    private fun unwrapMyTargetMediaAdViewWithYandexMediaView(viewBinder: NativeAdViewBinder) {
        // With no media view, render wrapped nothing, so there is nothing to unwrap here.
        viewBinder.mediaView?.let { yandexMediaView ->
            myTargetMediaViewWrapper.unwrapMyTargetView(yandexMediaView)
        }
    }
}
