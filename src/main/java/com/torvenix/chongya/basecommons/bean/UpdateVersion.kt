package com.torvenix.chongya.basecommons.bean

/** The app update check's raw answer; [isRequestSuccess] tells whether the check got through. */
class UpdateVersion(var isRequestSuccess: Boolean = false)
