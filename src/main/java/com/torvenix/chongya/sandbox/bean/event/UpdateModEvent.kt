package com.torvenix.chongya.sandbox.bean.event

/** EventBus event: a sandbox app changed; the grids refresh. */
class UpdateModEvent
