package lib.kit.adv.max

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/** Creates the ad of [callback] once the AppLovin SDK has initialised. */
class SdkInitListener(private val callback: AdvCallback) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        callback.createAd()
    }
}
