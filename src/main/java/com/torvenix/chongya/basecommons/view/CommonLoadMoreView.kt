package com.torvenix.chongya.basecommons.view

/** The list footer (the same one as [CustomLoadMoreView]). */
typealias CommonLoadMoreView = lib.app.commons.base.widget.CustomLoadMoreView
