package app.kit.base.device.event

/** EventBus message: a finger went down on the sandbox home's grid. */
class TouchDownEvent
