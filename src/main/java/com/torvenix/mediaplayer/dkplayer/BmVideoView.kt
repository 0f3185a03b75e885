package com.torvenix.mediaplayer.dkplayer

import android.content.Context
import xyz.doikki.videoplayer.player.VideoView

/** The app's video view: DKPlayer's VideoView on the system MediaPlayer. */
class BmVideoView(context: Context) : VideoView(context)
