package com.torvenix.chongya.basecommons.view.dialog

/** [DialogUtils] under its decompiled name. */
typealias b = DialogUtils
