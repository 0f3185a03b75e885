package lib.kit.adv.max

/** A screen that shows a MAX ad, told when the SDK is ready to create it. */
interface AdvCallback {
    fun createAd()
}
