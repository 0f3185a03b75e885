package com.torvenix.chongya.basecommons.bean

/** An app of the store's catalogue. */
class AppInfoEntity(
    val id: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    /** The page a banner tap opens. */
    val jumpUrl: String? = null,
    val androidPackage: AndroidPackage? = null,
    val keywords: List<Keyword>? = null,
    val appVideos: List<AppVideo>? = null,
) {
    /** The app's Android package: where to download it and what it is. */
    class AndroidPackage(
        val packageName: String? = null,
        val version: String? = null,
        val versionCode: Int = 0,
        val sizeStr: String? = null,
        val downloadUrl: String? = null,
    )

    class Keyword(val word: String? = null)

    class AppVideo(val url: String? = null)
}
