/*
 * Carries the local path of a cloud file that finished downloading.
 */
package com.torvenix.chongya.sandbox.bean.event

class CloudFileDownSuccessEvent(val filePath: String)
