package com.torvenix.chongya.sandbox.ui.activity

/** The screen that precedes a game of a space and starts it: the ad screen ([SandboxExternalAdvActivity.start]). */
typealias ModStartActivity = SandboxExternalAdvActivity
