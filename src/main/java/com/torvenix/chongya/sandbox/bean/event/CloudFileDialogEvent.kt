/*
 * Carries a dialog status code together with the message to show.
 */
package com.torvenix.chongya.sandbox.bean.event

class CloudFileDialogEvent(val status: Int, val msg: String)
