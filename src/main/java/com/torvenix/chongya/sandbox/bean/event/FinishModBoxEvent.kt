package com.torvenix.chongya.sandbox.bean.event

/** EventBus event: the clone picker closed to send the user to import apps ([type] 1). */
class FinishModBoxEvent(val type: Int)
