package app.virtual.box.bean

/** The picker's name for an app to add; the same type the engine lists ([AppInfo]). */
typealias LocalAppInfo = library.common.bean.model.AppInfo
