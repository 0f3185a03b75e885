package com.torvenix.chongya.sandbox.bean

import androidx.annotation.DrawableRes

/** One entry of the home screen's "more" menu; [icon] 0 shows no icon. */
class ModMorePopBean(@DrawableRes val icon: Int, val title: String, val checked: Boolean)
