package com.torvenix.chongya.sandbox.bean.event

/** EventBus message: a game's obb or apk has been installed, so the home reloads its apps. */
class ModInstallObbEvent
