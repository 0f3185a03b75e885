package c1.a_2

/** The decompiled name of [lib.app.commons.base.core.view.page.PageLoadView]. */
typealias a_3 = lib.app.commons.base.core.view.page.PageLoadView
