package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

/** Where the user is: country, time zone and language, as the ad and config requests send them. */
object AreaUtils {
    /** The country code (ISO 3166, upper case) of the SIM, else of the network, else of the locale. */
    fun getAreaCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = telephony?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: telephony?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: locale(context).country
        return code.uppercase(Locale.ROOT)
    }

    /** The device's time zone ID, e.g. "Europe/Berlin". */
    fun getTimeZone(): String = TimeZone.getDefault().id

    /** The UI language with its region, e.g. "en_US". */
    fun getLanguageAreaCode(context: Context): String {
        val locale = locale(context)
        return if (locale.country.isEmpty()) locale.language else "${locale.language}_${locale.country}"
    }

    private fun locale(context: Context): Locale = context.resources.configuration.locales[0]
}
