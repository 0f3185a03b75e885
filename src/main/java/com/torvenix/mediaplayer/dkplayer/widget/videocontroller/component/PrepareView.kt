/*
 * PrepareView is a FrameLayout cover driven by the video controller. It keeps no ControlWrapper
 * and ignores every callback except onPlayStateChanged, which alone sets its visibility.
 */
package com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/** The cover over the video (its children): shown until the video is prepared and again when the player is idle. */
class PrepareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    /**
     * No wrapper is stored, since the cover starts nothing and only reacts to the play state.
     */
    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        // Visible only in STATE_IDLE and STATE_PREPARING and gone for every other state,
        // STATE_ERROR included.
        visibility = if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING) VISIBLE else GONE
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}
    override fun onPlayerStateChanged(playerState: Int) {}
    override fun setProgress(duration: Int, position: Int) {}
    override fun onLockStateChanged(isLocked: Boolean) {}
}
