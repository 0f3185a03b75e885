package com.torvenix.chongya.basecommons.view

/** The same footer as [lib.app.commons.base.widget.CustomLoadMoreView]. */
typealias CustomLoadMoreView = lib.app.commons.base.widget.CustomLoadMoreView
