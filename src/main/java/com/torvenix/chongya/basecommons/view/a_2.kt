package com.torvenix.chongya.basecommons.view

/** The list footer (the same one as [CustomLoadMoreView]). */
typealias a_2 = lib.app.commons.base.widget.CustomLoadMoreView

/** The list footer (the same one as [CustomLoadMoreView]). */
typealias CommonLoadMoreView = lib.app.commons.base.widget.CustomLoadMoreView
