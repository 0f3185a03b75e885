package com.torvenix.chongya.sandbox.bean.event

/** Posted when the mod data of the store home is ready. */
class ModAloneHomeEvent
