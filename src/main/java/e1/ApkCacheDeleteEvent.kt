package e1

/** EventBus event: downloaded APK files were deleted. */
class ApkCacheDeleteEvent
