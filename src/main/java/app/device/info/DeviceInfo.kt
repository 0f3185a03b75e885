/*
 * Collects device identifiers and network details, and adjusts an activity's status bar. Every
 * member lives in the companion object, so callers use it statically. The MAC helpers share the
 * cached mWifiManager and fall back from one source to the next (sysfs files, NetworkInterface, a
 * shell command) depending on Build.VERSION.SDK_INT. getDeviceID keeps one generated number stable
 * by storing it in PreferenceStore under "id_key" and, when both storage permissions are granted,
 * in a file under the public Downloads directory. The IP lookups branch on the active network type
 * and scan network interfaces for the first non-loopback IPv4 address.
 */
package app.device.info

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.torvenix.chongya.basecommons.base.BaseApplication
import app.core.common.data.ids.IdProvider
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.Reader
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Enumeration
import java.util.Locale
import java.util.Random
import java.util.UUID

class DeviceInfo {
    companion object {
        /**
         * Sentinel MAC value. getAndroidLowVersionMac and getAndroidVersion7MAC return it when
         * they find nothing, and getMacFromHardware treats a match in any letter case as no
         * result, falling through to an empty string.
         */
        private const val ERROR_MAC_STR = "02:00:00:00:00:00"
        /**
         * Filled lazily by getInstant and reused afterwards. Once it is set, later getInstant
         * calls keep the first manager whatever context they are given.
         */
        private var mWifiManager: WifiManager? = null
        /**
         * Evaluated once, when the companion object is initialised; this is the directory that
         * getDeviceID creates before it writes the ID file.
         */
        private val pathDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/bm"
        /**
         * File that getDeviceID reads and writes. The leading dot hides it from default directory
         * listings.
         */
        private val path = "$pathDir/.appID"
        @Synchronized
        @SuppressLint("MissingPermission")
        fun getIMEI(context: Context?): String{
            return ""
        }

        /**
         * The WifiManager comes from BaseApplication.baseApplication through getInstant. From API
         * 23 (M) upwards the address is read from sysfs and network interfaces; below that it
         * comes from the Wi-Fi connection info.
         */
        fun getMobileMAC(context: Context?): String? {
            mWifiManager = getInstant(BaseApplication.baseApplication)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getAndroidHighVersionMac()
            } else {
                getAndroidLowVersionMac(mWifiManager)
            }
        }

        /**
         * Returns null when context is null or when no connection info can be obtained. Otherwise
         * it returns the WifiInfo MAC, upper-cased if non-empty and unchanged if empty or null.
         */
        private fun getMacDefault(context: Context?): String? {
            if (context == null) {
                return null
            }
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var info: WifiInfo? = null
            // Any exception from connectionInfo is swallowed, so a failure is handled the same way
            // as a null result.
            try {
                info = wifi.connectionInfo
            } catch (e: Exception) {
            }
            if (info == null) {
                return null
            }
            var macAddress = info.macAddress
            // Locale.ENGLISH keeps the upper-casing of the hex letters independent of the device
            // language.
            if (!TextUtils.isEmpty(macAddress)) {
                macAddress = macAddress!!.uppercase(Locale.ENGLISH)
            }
            return macAddress
        }

        /**
         * Tries three sources in order: the output of cat on wlan0's sysfs address, then eth0's
         * address file, then a NetworkInterface scan. Only an exception while reading eth0 reaches
         * getAndroidVersion7MAC. A missing eth0 file yields an empty string instead of falling
         * through.
         */
        private fun getAndroidHighVersionMac(): String {
            var mac = ""
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec(
                        "cat /sys/class/net/wlan0/address ")
                val streamReader = InputStreamReader(process.inputStream)
                val input = LineNumberReader(streamReader)
                // On empty output readLine gives null. The NullPointerException from trim is then
                // caught below, and mac stays "".
                mac = input.readLine().trim()
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // destroy also closes the process's streams, and with them the readers above
                process?.destroy()
            }

            // Still empty when the wlan0 read threw or returned a blank line.
            if ("" == mac) {
                try {
                    mac = loadFileAsString("/sys/class/net/eth0/address")
                    // Cutting to 17 characters keeps six two-digit groups and five colons. For
                    // example, "aa:bb:cc:dd:ee:ff" plus a newline (18 characters) becomes
                    // "AA:BB:CC:DD:EE:FF". Text of 17 characters or fewer is returned without
                    // upper-casing.
                    if (!TextUtils.isEmpty(mac) && mac.length > 17) {
                        mac = mac.uppercase(Locale.getDefault()).substring(0, 17)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mac = getAndroidVersion7MAC()
                }
            }
            return mac
        }

        /**
         * mac starts as the sentinel, so an exception thrown by connectionInfo leaves
         * ERROR_MAC_STR as the result. A null or empty address is also mapped to the sentinel.
         */
        private fun getAndroidLowVersionMac(wifiManager: WifiManager?): String? {
            var mac: String? = ERROR_MAC_STR
            try {
                val info = wifiManager?.connectionInfo
                mac = info?.macAddress
                if (mac == null) {
                    mac = ""
                }
                if (TextUtils.isEmpty(mac)) {
                    mac = ERROR_MAC_STR
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return mac
        }

        /**
         * Looks only at the interface named wlan0, ignoring case. Returns "" when that interface
         * reports no hardware address. Returns ERROR_MAC_STR when there is no wlan0 or the listing
         * throws.
         */
        private fun getAndroidVersion7MAC(): String {
            try {
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in interfaces) {
                    if (!networkInterface.name.equals("wlan0", ignoreCase = true)) {
                        continue
                    }
                    val macBytes = networkInterface.hardwareAddress ?: return ""
                    val builder = StringBuilder()
                    for (b in macBytes) {
                        // Java's Formatter prints a negative Byte under %X as its unsigned 8-bit
                        // value, so byte -1 becomes "FF:" and byte 10 becomes "0A:".
                        builder.append(String.format("%02X:", b))
                    }
                    // Removes the colon left after the last group. The check avoids deleting from
                    // an empty builder when the address array is empty.
                    if (builder.isNotEmpty()) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                    return builder.toString()
                }
            } catch (e: Exception) {
                Log.e("mac", "get android version 7.0 mac error:" + e.message)
            }
            return ERROR_MAC_STR
        }

        /**
         * Creates the WifiManager from the given context only on the first call and caches it in
         * mWifiManager.
         */
        private fun getInstant(context: Context): WifiManager? {
            if (mWifiManager == null) {
                mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            }
            return mWifiManager
        }

        /**
         * A missing file gives ""; read errors propagate to the caller because of the declared
         * throws.
         */
        @Throws(Exception::class)
        fun loadFileAsString(fileName: String?): String {
            val file = File(fileName)
            if (file.exists()) {
                val reader = FileReader(fileName)
                val loadedText = loadReaderAsString(reader)
                reader.close()
                return loadedText
            } else {
                return ""
            }
        }

        @Throws(Exception::class)
        fun loadReaderAsString(reader: Reader): String {
            val builder = StringBuilder()
            val buffer = CharArray(4096)
            var readSize = reader.read(buffer)
            while (readSize >= 0) {
                builder.append(buffer, 0, readSize)
                readSize = reader.read(buffer)
            }
            return builder.toString()
        }

        private fun loadFileAsStringTwo(fileName: String): String {
            val fileData = StringBuffer(1000)
            try {
                val reader = BufferedReader(FileReader(fileName))
                val buf = CharArray(1024)
                while (true) {
                    val numRead = reader.read(buf)
                    if (numRead == -1) {
                        break
                    }
                    fileData.append(String(buf, 0, numRead))
                }
                reader.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return fileData.toString()
        }

        //getSystemModel
        fun getSystemModel(): String {
            return Build.MODEL
        }

        //get DeviceBrand
        fun getDeviceBrand(): String {
            return Build.BRAND
        }

        //get System Version
        fun getSystemVersion(): String {
            return Build.VERSION.RELEASE
        }

        fun getVAID(): String {
            // A null from IdProvider becomes an empty string, so callers always get a non-null
            // value.
            return IdProvider.getVaid() ?: ""
        }

        fun getOAID(): String {
            // IdProvider.getOaid is called once to test and once more to return; both null and
            // empty become "".
            return  if (!TextUtils.isEmpty(IdProvider.getOaid())) IdProvider.getOaid() else ""
        }

        fun getAAID(): String {
           return IdProvider.getAaid() ?: ""
        }

        fun getUserAgent(): String {
            return IdProvider.getUserAgent() ?: ""
        }

        /**
         * With both storage permissions, the ID is taken from the file at path if it exists, else
         * from "id_key". Without them, only "id_key" is read. If nothing is found, a new
         * 16-character numeric ID is stored in preferences and, with permissions, in the file. A
         * found ID is copied to the file when permissions allow and the file is missing, so both
         * stores end up holding one value.
         */
        fun getDeviceID(context: Context): String {
            var deviceID: String? = ""
            val packageManager = context.packageManager
            // Both permissions are required because this method may read the file and may also
            // create the directory and the file.
            val canReadStorage = packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.packageName) == PackageManager.PERMISSION_GRANTED
            val canWriteStorage = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.packageName) == PackageManager.PERMISSION_GRANTED
            if (canReadStorage && canWriteStorage) {
                if (File(path).exists()) {
                    deviceID = PreferenceStore.read(path)
                } else {
                    deviceID = PreferenceStore.getString("id_key")
                }
            } else {
                deviceID = PreferenceStore.getString("id_key")
            }
            if (TextUtils.isEmpty(deviceID)) {
                // nextInt(8) yields 0..7, so the leading digit is 1..8 and the ID never begins
                // with a zero.
                val leadingDigit = Random(10).nextInt(8) + 1
                println(leadingDigit)
                // The hash of a random UUID string gives at most 10 digits after the sign is
                // dropped, and %015d left-pads them with zeros.
                var hash = UUID.randomUUID().toString().hashCode()
                hash = if (hash < 0) -hash else hash
                // Example: leading digit 3 and hash 123456789 give "3000000123456789", 16 characters.
                // Negating Int.MIN_VALUE leaves it negative, so that one hash keeps its minus sign
                // inside the 15-character field.
                deviceID = leadingDigit.toString() + String.format("%015d", hash)
                // The file copy is written before the preference, and only when both permissions
                // were granted.
                if (canReadStorage && canWriteStorage) {
                    val dir = File(pathDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    PreferenceStore.write(deviceID, path)
                }
                PreferenceStore.putString("id_key", deviceID)
            } else if (canReadStorage && canWriteStorage) {
                val dir = File(pathDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                if(!File(path).exists()) {
                    PreferenceStore.write(deviceID!!, path)
                }
            }
            // Non-null here: the ID was either read as non-empty or freshly generated above.
            return deviceID!!
        }

        /**
         * Get Mac
         */
        fun getMacFromHardware(context: Context?): String {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val macDefault = getMacDefault(context)
                if (macDefault != null && !macDefault.equals(ERROR_MAC_STR, ignoreCase = true)) {
                    return macDefault.uppercase(Locale.getDefault())
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val macAddress = getPhoneMacAddress()
                if (macAddress != null && !macAddress.equals(ERROR_MAC_STR, ignoreCase = true)) {
                    return macAddress.uppercase(Locale.getDefault())
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return if (!TextUtils.isEmpty(null)) {
                    "".uppercase(Locale.getDefault())
                } else if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
                    val machineHardwareAddress = getMachineHardwareAddress()
                    (machineHardwareAddress ?: "").uppercase(Locale.getDefault())
                } else {
                    // Reached only when no interface reported a hardware address; the busybox text
                    // is upper-cased as returned.
                    getLocalMacAddressFromBusybox()!!.uppercase(Locale.getDefault())
                }
            }
            return ""
        }

        /**
         * Returns the first line of wlan0's address file, "" on an IO error, or null when the file
         * is empty. use closes the reader whether or not readLine throws.
         */
        private fun getPhoneMacAddress(): String? {
            var macAddress: String? = ""
            try {
                val file = File("/sys/class/net/wlan0/address")
                val bufferedReader = BufferedReader(FileReader(file))
                macAddress = bufferedReader.use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return macAddress
        }

        /**
         * Walks the interfaces in enumeration order, not necessarily starting at wlan0. It returns
         * the first non-empty hardware address formatted by bytesToString. Returns null if listing
         * fails or no interface has one.
         */
        private fun getMachineHardwareAddress(): String? {
            var interfaces: Enumeration<NetworkInterface>? = null
            try {
                interfaces = NetworkInterface.getNetworkInterfaces()
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            if (interfaces == null) {
                return null
            }
            var hardWareAddress: String? = null
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                try {
                    // A null or empty address makes bytesToString return null, so the loop moves
                    // on to the next interface.
                    hardWareAddress = bytesToString(networkInterface?.hardwareAddress)
                    if (hardWareAddress != null)
                        break
                } catch (e: SocketException) {
                    e.printStackTrace()
                }

            }
            return hardWareAddress
        }

        /**
         * 字符序列转换为16进制字符串
         */
        private fun bytesToString(bytes: ByteArray?): String? {
            // Null and empty input both map to null, which getMachineHardwareAddress relies on to
            // skip interfaces. Bytes 0x00, 0x1A and 0xFF give "00:1A:FF".
            if (bytes == null || bytes.isEmpty()) {
                return null
            }
            val buf = StringBuilder()
            for (b in bytes) {
                buf.append(String.format("%02X:", b))
            }
            if (buf.isNotEmpty()) {
                buf.deleteCharAt(buf.length - 1)
            }
            return buf.toString()
        }

        private fun getLocalMacAddressFromBusybox(): String? {
            // Asks callCmd for the first line of busybox ifconfig output that mentions HWaddr.
            var result = callCmd("busybox ifconfig", "HWaddr")
            // An empty string is returned unchanged, which getMacFromHardware then upper-cases to
            // "".
            if (result!!.isEmpty()) {
                return ""
            }
            if (result.contains("HWaddr") && result.isNotEmpty()) {
                // Keeps the text after "HWaddr" without the spaces around it. For example "...
                // HWaddr 00:11:22:33:44:55" becomes "00:11:22:33:44:55".
                result = result.substring(result.indexOf("HWaddr") + 6).trim()
            }
            return result
        }

        // Returns the first output line containing filter; on failure, the lines read so far
        private fun callCmd(cmd: String, filter: String): String? {
            var result = ""
            var line = ""
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec(cmd)
                val streamReader = InputStreamReader(process.inputStream)
                val reader = BufferedReader(streamReader)

                // The lambda assigns line and yields it, so a single condition both reads and
                // tests. The loop ends at end of output or at the first line containing filter,
                // and that line is left in line.
                while ({ line = reader.readLine(); line }() != null && !line.contains(filter)) {
                    // Lines that do not match are concatenated without separators. This text is
                    // returned only through the catch branch.
                    result += line
                }
            } catch (e: Exception) {
                e.printStackTrace()
                line = result
            } finally {
                // destroy also closes the process's streams, and with them the reader above
                process?.destroy()
            }
            return line
        }

        //get Ip Address
        fun getIpAddress(context: Context): String? {

            // activeNetworkInfo is null when no network is active; that case and any disconnected
            // network return null below.
            val info = (context.getSystemService(
                        Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (info != null && info.isConnected) {
                if (info.type == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                    try {
                        val interfaces = NetworkInterface.getNetworkInterfaces()
                        while (interfaces.hasMoreElements()) {
                            val networkInterface = interfaces.nextElement()
                            val inetAddresses = networkInterface.inetAddresses
                            while (inetAddresses.hasMoreElements()) {
                                val inetAddress = inetAddresses.nextElement()
                                // Picks the first non-loopback IPv4 address across all interfaces,
                                // in enumeration order. If none exists the method falls through
                                // and returns null.
                                if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                    return inetAddress.hostAddress
                                }
                            }
                        }
                    } catch (e: SocketException) {
                        e.printStackTrace()
                    }

                } else if (info.type == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifiManager.connectionInfo
                    val ipAddress = wifiInfo.ipAddress
                    // WifiInfo.ipAddress is an int, which intIP2StringIP turns into dotted form.
                    return intIP2StringIP(ipAddress)
                } else if (info.type == ConnectivityManager.TYPE_ETHERNET){
                    return getLocalIp()
                }
            }
            return null
        }

        /**
         * 将得到的int类型的IP转换为String类型
         */
        private fun intIP2StringIP(ip: Int): String {
            return  (ip and 0xFF).toString() + "." +
                    (ip shr 8 and 0xFF) + "." +
                    (ip shr 16 and 0xFF) + "." +
                    (ip shr 24 and 0xFF)
        }

        /**
         * 获取移动设备IP
         */
        private fun getLocalIp(): String {
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()
                    val inetAddresses = networkInterface.inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        val inetAddress = inetAddresses.nextElement()
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address)
                            return inetAddress.hostAddress
                    }
                }
            } catch (e: SocketException) { }
            return "0.0.0.0"
        }

        private fun getLocalInetAddress(): InetAddress? {
            /**获取本地IP地址  */
            var ip: InetAddress? = null
            try {
                val enumerationNi = NetworkInterface.getNetworkInterfaces()
                while (enumerationNi.hasMoreElements()) {
                    val networkInterface = enumerationNi.nextElement()
                    val inetAddresses = networkInterface.inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        ip = inetAddresses.nextElement()
                        // 可能返回ipv6,所以必须要确保是ipv4
                        if (!ip.isLoopbackAddress && ip.hostAddress.indexOf(":") == -1) {
                            break
                        }
                        ip = null
                    }
                    if (ip != null) {
                        return ip
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }

            return ip
        }
      /**
       * On API 19–20, and on any API 19+ device where EmuiChecker reports isEMUI3_x,
       * FLAG_TRANSLUCENT_STATUS is added when showStatusBar is true and cleared otherwise.
       * fitsSystemWindows on the content root is set to the opposite, so the content is inset from
       * the bar only when the bar is not translucent.
       */
      fun setSystemStatus(activity: Activity, showStatusBar: Boolean, lightMode: Boolean) {
            // Stays 0 unless light mode is requested on API 23+.
            var option = 0
            // 6.0才有该 FLAG
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightMode) {
                option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // This assignment replaces every visibility flag set earlier, rather than merging with
            // them.
            activity.window
                    .decorView.systemUiVisibility = option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (showStatusBar) {
                    activity.window
                            .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    activity.window
                            .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }

                // ID_ANDROID_CONTENT holds the view passed to setContentView, so its first child
                // is the activity's root layout, or null if no content was set yet.
                val contentView = activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
                val childView = contentView.getChildAt(0)
                if (childView != null)
                    childView.fitsSystemWindows = !showStatusBar
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This second check applies the same flag and padding steps; on API 19–20 with
                // EMUI 3.x it repeats them with the same values.
                val emuiChecker = EmuiChecker.getInstance()
                if (emuiChecker != null && emuiChecker.isEMUI3_x()) {
                    if (showStatusBar) {
                        activity.window
                                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    } else {
                        activity.window
                                .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    }

                    val contentView = activity.window
                            .findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
                    val childView = contentView.getChildAt(0)
                    if (childView != null)
                        childView.fitsSystemWindows = !showStatusBar
                }
            }
        }
    }
}
