package e1

/** EventBus event: the app is to show the intercept screen. */
class InterceptEvent
