/*
 * ErrorView is a control component driven by the video controller. attach hands it the
 * ControlWrapper, and each play-state change sets its visibility, which is VISIBLE only in
 * STATE_ERROR. A tap goes back to the player through the stored wrapper.
 */
package com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView
import com.torvenix.chongya.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/** Shown over the video when playing fails; a tap tries again. */
class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), IControlComponent {
    /**
     * Null until attach runs.
     */
    private var controlWrapper: ControlWrapper? = null

    init {
        // Hidden at first; only onPlayStateChanged shows it.
        visibility = GONE
        gravity = Gravity.CENTER
        setText(R.string.video_play_error)
        // A tap before attach does nothing, because the safe call finds no wrapper.
        setOnClickListener { controlWrapper?.replay(false) }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_ERROR) VISIBLE else GONE
    }

    /**
     * The other controller callbacks are ignored, so visibility follows the play state alone.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}
    override fun onPlayerStateChanged(playerState: Int) {}
    override fun setProgress(duration: Int, position: Int) {}
    override fun onLockStateChanged(isLocked: Boolean) {}
}
