package com.torvenix.mediaplayer.dkplayer.widget.videocontroller

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/** A controller with no layout of its own; it shows the components added to it. */
class FullScreenRotateMatchController(context: Context) : BaseVideoController(context) {

    override fun getLayoutId(): Int = 0

    /** Portrait keeps the player as it is; otherwise turning the device to landscape turns it to full screen. */
    fun setPortrait(portrait: Boolean) = setEnableOrientation(!portrait)
}
