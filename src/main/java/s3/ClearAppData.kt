package s3

/** The engine removed [packageName] from user [userId]. */
class ClearAppData(val userId: Int, val packageName: String)
