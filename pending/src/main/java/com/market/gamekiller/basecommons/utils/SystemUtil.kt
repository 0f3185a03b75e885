/*
 * Gathers device facts for the rest of the app: identifiers passed through from DeviceIds, build
 * strings, a generated persistent device ID, the current IP address, a MAC address and the kernel
 * boot id. Everything sits in the companion object, so callers use SystemUtil.name without
 * creating an instance. State kept across calls is the cached WifiManager plus the fixed storage
 * key and file path behind the device ID. The MAC lookup picks a strategy by SDK level and falls
 * back through WifiManager, sysfs files, network interfaces and shell commands, most of which
 * report failure as ERROR_MAC_STR, an empty string or null rather than throwing. It also adjusts
 * the status bar appearance of an Activity.
 */
package com.market.gamekiller.basecommons.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.market.gamekiller.basecommons.base.BaseApplication
import com.market.gamekiller.download.utils.DeviceIds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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

class SystemUtil {
    companion object {

        fun getOAID(): String {
            val oaid: String? = DeviceIds.getOaid()
            // A null or empty OAID from DeviceIds becomes "", so callers never get null.
            return if (TextUtils.isEmpty(oaid)) "" else oaid ?: ""
        }

        fun getVAID(): String {
            val vaid: String? = DeviceIds.getVaid()
            return vaid ?: ""
        }

        fun getAAID(): String {
            val aaid: String? = DeviceIds.getAaid()
            return aaid ?: ""
        }

        val userAgent: String
            get() {
                val userAgent: String? = DeviceIds.getUserAgent()
                return userAgent ?: ""
            }

        val systemVersion: String
            get() = Build.VERSION.RELEASE

        val systemModel: String
            get() = Build.MODEL

        val deviceBrand: String
            get() = Build.BRAND

        /**
         * Runs getDeviceId in GlobalScope, so this returns at once and the store into DeviceIds
         * happens later, with no length check on the value.
         */
        fun saveDeviceID(context: Context) {
            // 在协程中获取设备 id 并保存
            GlobalScope.launch {
                val deviceId = DeviceUtil.getDeviceId(context)
                DeviceIds.putImei(deviceId)
            }

        }

        /**
         * Synchronized on the companion object, so concurrent calls run one after another. A value
         * is accepted and stored via DeviceIds.putImei only when it is non-empty, is not the
         * literal text "null" and has at least 14 characters; any other value, or a null context,
         * yields "".
         */
        @SuppressLint("MissingPermission")
        @Synchronized
        fun getIMEI(context: Context?): String {
            val deviceId = if (context != null) DeviceUtil.getDeviceId(context) else null
            if (!TextUtils.isEmpty(deviceId) && "null" != deviceId && deviceId != null && deviceId.length >= 14) {
                DeviceIds.putImei(deviceId)
                return deviceId
            }
            return ""
        }

        /**
         * Keeps one generated ID in two places: a hidden file under the public Downloads directory
         * when both storage permissions are granted, and StorageUtil under key in all cases. The
         * file is preferred when it exists; otherwise the stored string is used. An empty result
         * triggers generation; an existing ID is copied into the file when the permissions allow
         * it and the file is missing.
         */
        fun getDeviceID(context: Context): String {
            val packageManager = context.packageManager
            val isReadPermissionGranted: Boolean =
                packageManager.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    context.packageName
                ) == PackageManager.PERMISSION_GRANTED
            val isWritePermissionGranted: Boolean =
                packageManager.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    context.packageName
                ) == PackageManager.PERMISSION_GRANTED
            var deviceId: String
            if (isReadPermissionGranted && isWritePermissionGranted) {
                deviceId = if (File(path).exists()) {
                    StorageUtil.read(path)
                } else {
                    StorageUtil.getString(key)
                }
            } else {
                deviceId = StorageUtil.getString(key)
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Example of the generated shape: if the absolute hash is 123456789 (9 digits),
                // six random digits 0–8 are prepended to make 15 characters, and ran (1–8) is put
                // in front, giving a 16-character numeric ID.
                val ran = Random(10).nextInt(8) + 1
                var uuid = Math.abs(UUID.randomUUID().toString().hashCode()).toString() //将字符串的哈希值转为大正整数并再转为字符串
                if (uuid.length > 15) {
                    uuid = uuid.substring(0, 14)
                } else {
                    val sb = StringBuilder()
                    val cd = 15 - uuid.length
                    for (i in 0 until cd) {
                        sb.append(Random().nextInt(9))
                    }
                    sb.append(uuid)
                    uuid = sb.toString()
                }
                deviceId = ran.toString() + uuid
                // The file copy needs both permissions and the Downloads subdirectory, which is
                // created first; the StorageUtil copy below is always written.
                if (isReadPermissionGranted && isWritePermissionGranted) {
                    val dir = File(pathDir)
                    if (!dir.exists()) dir.mkdirs()
                    StorageUtil.write(deviceId, path)
                }
                StorageUtil.putString(key, deviceId)
            } else if (isReadPermissionGranted && isWritePermissionGranted) { //如果已经有id
                // 写到文件中去
                val dir = File(pathDir)
                if (!dir.exists()) dir.mkdirs()
                val idFile = File(path)
                if (!idFile.exists()) {
                    StorageUtil.write(deviceId, path)
                }
            }
            return deviceId
        }

        /**
         * 获取ip
         *
         * @param context
         * @return
         */
        fun getIpAddress(context: Context): String? {
            // Returns null when there is no connected network, when the network type is not
            // mobile, ethernet or Wi-Fi, or when a mobile connection has no non-loopback IPv4
            // address.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            if (info != null && info.isConnected) {
                // On mobile data the first non-loopback IPv4 address across all interfaces is
                // taken, in the order the system lists them.
                if (info.type == ConnectivityManager.TYPE_MOBILE) { //当前使用2G/3G/4G网络
                    try {
                        val en = NetworkInterface.getNetworkInterfaces()
                        while (en.hasMoreElements()) {
                            val networkInterface = en.nextElement()
                            val enumIpAddr = networkInterface.inetAddresses
                            while (enumIpAddr.hasMoreElements()) {
                                val inetAddress = enumIpAddr.nextElement()
                                if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                    return inetAddress.hostAddress
                                }
                            }
                        }
                    } catch (e: SocketException) {
                        e.printStackTrace()
                    }
                } else if (info.type == ConnectivityManager.TYPE_ETHERNET) { //有线网络
                    return getLocalIp()
                } else if (info.type == ConnectivityManager.TYPE_WIFI) { //当前使用无线网络
                    val wifiInfo = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    // WifiInfo gives the IPv4 address as an int, which intIP2StringIP turns into
                    // dotted text.
                    val wifiIpAddress = wifiInfo.connectionInfo.ipAddress //得到IPV4地址
                    return intIP2StringIP(wifiIpAddress)
                }
            } else { //当前无网络连接,请在设置中打开网络
                return null
            }
            return null
        }

        // 获取有线网IP
        private fun getLocalIp(): String {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddress = intf.inetAddresses
                    while (enumIpAddress.hasMoreElements()) {
                        val netAddress = enumIpAddress.nextElement()
                        // 如果不是回环地址
                        if (!netAddress.isLoopbackAddress) {
                            // 直接返回本地IP地址
                            if (netAddress is Inet4Address) return netAddress.getHostAddress()
                        }
                    }
                }
            } catch (e: SocketException) {
            }
            return "0.0.0.0"
        }

        // 获取第一个非回环且不含 ":" 的本机地址
        private fun getLocalInetAddress(): InetAddress? {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val enumIpAddress = en.nextElement().inetAddresses
                    while (enumIpAddress.hasMoreElements()) {
                        val ip = enumIpAddress.nextElement()
                        // Skipping addresses whose text contains ":" drops IPv6 addresses, since
                        // only they use colons in their textual form.
                        if (!ip.isLoopbackAddress && ip.hostAddress.indexOf(":") == -1) {
                            return ip
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 将得到的int类型的IP转换为String类型
         *
         * @param ip
         * @return
         */
        private fun intIP2StringIP(ip: Int): String {
            return (ip and 0xFF).toString() + "." + (ip shr 8 and 0xFF) + "." + (ip shr 16 and 0xFF) + "." + (ip shr 24 and 0xFF)
        }

        /**
         * 跳转到当前应用的设置界面
         */
        fun toOtherRomPermission(context: Context) {
            try {
                val intent = Intent()
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; any
                // exception, such as no matching settings screen, shows a toast instead.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS") //Open the ROM with this setup
                val uri = Uri.parse("package:" + context.packageName)
                intent.setData(uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) { //The ROM that opens this set does not succeed
                ToastUtil.show(context,"Failed to access settings, please set manually.")
            }
        }



        /**
         * StorageUtil key holding the generated device ID read and written by getDeviceID.
         */
        private const val key = "id_key"
        /**
         * Evaluated once when the companion object is initialized; path names a dot-prefixed file
         * inside this directory.
         */
        private val pathDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ).absolutePath + "/hw"
        private val path = "$pathDir/.overSeasID"//文件的路径

        /**
         * @param activity :                需要设置的activity
         * @param isTop :                   EMUI 3.x 下状态栏是否透明并让内容顶到状态栏
         * @param isDarkActionBar :         Android 6.0 及以上时状态栏字体是否为深色
         */
        fun setSystemStatus(activity: Activity, isTop: Boolean, isDarkActionBar: Boolean) {
            // 	设置状态栏字体黑色
            // fitsSystemWindows如果为false，则布局顶部，和状态栏基本重叠。如果为true，布局顶部会全部向下移动一个状态栏的高度
            // flag后，其实activity的内容会盖住状态栏。状态栏为透明色，不影响activity中的内容
            var uiOptin = 0
            // The light status bar flag only exists from Android 6.0, so older versions keep
            // uiOptin at 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isDarkActionBar) {
                    uiOptin = uiOptin or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            // Assigning rather than OR-ing replaces any systemUiVisibility flags set earlier on
            // this window.
            activity.window.decorView.systemUiVisibility = uiOptin
            val mRomUtil = RomUtil.getInstance() //鸿蒙的沉浸式问题
            // Only when RomUtil reports isEMUI3_x does isTop decide translucency and the first
            // content child's fitsSystemWindows; the two always take opposite values.
            if (mRomUtil != null && mRomUtil.isEMUI3_x ) {
                if (isTop) {
                    activity.window.addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                } else {
                    activity.window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                }
                val mContentView =
                    activity.window.findViewById<View>(android.R.id.content) as ViewGroup
                val mChildView = mContentView.getChildAt(0)
                if (mChildView != null) {
                    //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View
                    mChildView.fitsSystemWindows = !isTop
                }
            }
        }

        /**
         * Walks interfaces in system order and returns the first non-empty hardware address
         * formatted by bytesToString; returns null when listing fails or no interface has one.
         */
        private fun getMachineHardwareAddress(): String? {
            var interfaces: Enumeration<NetworkInterface>? = null
            try {
                interfaces = NetworkInterface.getNetworkInterfaces()
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            var hardWareAddress: String? = null
            if (interfaces == null) {
                return null
            } else {
                while (interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()
                    try {
                        // A SocketException for one interface is logged and the loop moves on to
                        // the next interface.
                        hardWareAddress = bytesToString(networkInterface?.hardwareAddress)
                        if (hardWareAddress != null) {
                            break
                        }
                    } catch (e: SocketException) {
                        e.printStackTrace()
                    }
                }
                return hardWareAddress
            }
        }

        private const val ERROR_MAC_STR = "02:00:00:00:00:00"

        /**
         * 获取WLAN MAC
         * 将获取的MAC解析为数据包格式的MAC结构
         */
        private fun bytesToString(bytes: ByteArray?): String? {
            if (null == bytes || bytes.isEmpty()) {
                return null
            }
            val buf = StringBuilder()
            for (b in bytes) {
                // A Byte argument to %02X prints its unsigned value, so bytes {0x0A, 0xFF} become
                // "0A:FF:" and the trailing colon is removed below, giving "0A:FF".
                buf.append(String.format("%02X:", b))
            }
            if (buf.isNotEmpty()) {
                buf.deleteCharAt(buf.length - 1)
            }
            return buf.toString()
        }

        /**
         * 6.0以下 获取mac
         *
         * @param context
         * @return mac码
         */
        private fun getMacDefault(context: Context?): String? {
            // Returns null for a null context or when connectionInfo is unavailable; otherwise the
            // WifiInfo MAC in upper case, or null/empty as reported.
            if (context == null) {
                return null
            }
            var wifi: WifiManager? = null
            var info: WifiInfo? = null
            wifi = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            try {
                info = wifi.connectionInfo
            } catch (e: Exception) {
            }
            if (info == null) {
                return null
            }
            var mac: String? = info.macAddress
            if (!TextUtils.isEmpty(mac)) {
                mac = mac!!.uppercase(Locale.ENGLISH)
            }
            return mac
        }

        /**
         * android 7.0 获取mac地址
         *
         * @return
         */
        private val androidVersion7MAC: String
            /**
             * Looks only at the interface named wlan0, case-insensitively; it returns "" when
             * wlan0 has no hardware address and ERROR_MAC_STR when there is no wlan0 or listing
             * throws.
             */
            private get() {
                try {
                    val all = Collections
                        .list(NetworkInterface.getNetworkInterfaces())
                    for (nif in all) {
                        if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                        val macBytes = nif.hardwareAddress ?: return ""
                        val res1 = StringBuilder()
                        for (b in macBytes) {
                            res1.append(String.format("%02X:", b))
                        }
                        if (res1.isNotEmpty()) {
                            res1.deleteCharAt(res1.length - 1)
                        }
                        return res1.toString()
                    }
                } catch (e: Exception) {
                    Log.e("mac", "get android version 7.0 mac error:" + e.message)
                }
                return ERROR_MAC_STR
            }

        /**
         * android 6.0-7.0 获取mac地址
         *
         * @return
         */
        private fun getPhoneMacAddress(): String? {
            // Reads only the first line of the sysfs file, and use closes the reader; an
            // IOException leaves the initial "", and an empty file gives null.
            var address: String? = ""
            var fr: BufferedReader? = null
            try {
                fr =
                    BufferedReader(FileReader(File("/sys/class/net/wlan0/address")))
                address = fr.use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return address
        }

        /**
         * When callCmd found no line containing HWaddr it returns the concatenated output, which
         * is passed back unchanged because the check below fails.
         */
        private fun getLocalMacAddressFromBusybox(): String {
            var result = callCmd("busybox ifconfig", "HWaddr")

            //对该行数据进行解析
            //例如：eth0      Link encap:Ethernet  HWaddr 00:16:E8:3E:DF:67
            if (result.isNotEmpty() && result.contains("HWaddr")) {
                // Keeps the text after the "HWaddr" marker, without the spaces around it.
                result = result.substring(result.indexOf("HWaddr") + 6).trim()
            }
            return result
        }

        /**
         * 6.0以下  获取mac

         * @param mWifiManager
         * @return
         */
        private fun getAndroidLowVersionMac(mWifiManager: WifiManager?): String {
            // Falls back to ERROR_MAC_STR when the manager is null, has no connection info,
            // reports an empty MAC or throws.
            var macAddressResult = ERROR_MAC_STR
            try {
                val wifiInfo = mWifiManager?.connectionInfo
                val macAddress = wifiInfo?.macAddress ?: ""

                if (!TextUtils.isEmpty(macAddress)) {
                    macAddressResult = macAddress
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return macAddressResult
        }

        /**
         * 获取android 6.0以上的mac地址
         *
         * @param
         * @return
         */
        private fun getAndroidHighVersionMac(): String {
            var macSerial = ""
            //直接读取的系统的wifi文件。
            var pp: Process? = null
            try {
                // readLine returning null makes trim throw, which is caught and leaves macSerial
                // as "", sending control to the eth0 fallback below.
                pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ")
                val ir = InputStreamReader(pp.inputStream)
                val input = LineNumberReader(ir)
                macSerial = input.readLine().trim { it <= ' ' }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // destroy also closes the process's streams, and with them the readers above
                pp?.destroy()
            }
            if ("" == macSerial) {
                try {
                    var macAdress = loadFileAsString("/sys/class/net/eth0/address")
                    // Seventeen characters is six two-digit hex groups joined by five colons, so
                    // anything longer, such as a trailing newline, is cut off after upper-casing.
                    if (!TextUtils.isEmpty(macAdress) && macAdress.length > 17) {
                        macAdress = macAdress.uppercase(Locale.getDefault()).substring(0, 17)
                    }
                    macSerial = macAdress
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Only an exception from the eth0 read reaches androidVersion7MAC; a missing
                    // eth0 file returns "" and macSerial stays empty.
                    macSerial = androidVersion7MAC
                }
            }
            return macSerial
        }

        private var mWifiManager: WifiManager? = null
        /**
         * The first context passed here fixes the cached WifiManager for every later call.
         */
        private fun getInstant(context: Context): WifiManager? {
            if (mWifiManager == null) {
                mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            }
            return mWifiManager
        }

        /**
         * 6.0及以上通过读文件获取mac，6.0以下通过WifiManager获取

         * @param context
         * @return
         */
        fun getMobileMAC(context: Context?): String? {
            // Uses the application object from BaseApplication for the WifiManager rather than the
            // given context, and chooses the sysfs path from Android 6.0 on and WifiInfo before
            // it.
            var currentMacStr: String? = null
            mWifiManager = getInstant(BaseApplication.baseApplication)
            // 6.0以上
            currentMacStr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getAndroidHighVersionMac()
            } else {
                getAndroidLowVersionMac(mWifiManager)
            }
            return currentMacStr
        }

        /**
         * Chooses by SDK level: before 23 WifiInfo, exactly 23 the wlan0 sysfs file, 24 and later
         * the first interface hardware address, falling back to the busybox output. The two lower
         * branches return "" when the value is null or equals ERROR_MAC_STR; the 24+ branch always
         * returns its upper-cased value.
         */
        fun getMacFromHardware(context: Context?): String {
            if (Build.VERSION.SDK_INT < 23) { //获取6.0以下手机mac
                val net_mac = getMacDefault(context)
                if (net_mac != null && !net_mac.equals(ERROR_MAC_STR, ignoreCase = true)) {
                    return net_mac.uppercase(Locale.getDefault())
                }
            } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) { //6.0-7.0 获取mac 来源于文件
                val net_mac = getPhoneMacAddress()
                if (net_mac != null && !net_mac.equals(ERROR_MAC_STR, ignoreCase = true)) {
                    return net_mac.uppercase(Locale.getDefault())
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                val net_mac: String
                if (!TextUtils.isEmpty("") && "" != "null") {
                    net_mac = "".uppercase(Locale.getDefault())
                } else if (!TextUtils.isEmpty(getMachineHardwareAddress())) { //6.0 之后获取方式
                    // getMachineHardwareAddress is called a second time here, so interfaces are
                    // walked twice.
                    val machineHardwareAddress = getMachineHardwareAddress()
                    net_mac = (machineHardwareAddress ?: "").uppercase(Locale.getDefault())
                } else { //方式二
                    net_mac = getLocalMacAddressFromBusybox().uppercase(Locale.getDefault())
                }
                return net_mac
            }
            return ""
        }

        /**
         * Returns the first output line containing filter; otherwise all lines joined without
         * separators, or "" if the command cannot be started.
         */
        private fun callCmd(cmd: String, filter: String): String {
            var result = ""
            var proc: Process? = null
            try {
                proc = Runtime.getRuntime().exec(cmd)
                val `is` = InputStreamReader(proc.inputStream)
                val br = BufferedReader(`is`)
                // 读到末尾时 readLine 返回 null，非空检查抛出异常，返回已读到的内容
                while (true) {
                    val line: String = br.readLine()
                    if (line.contains(filter)) {
                        return line
                    }
                    result += line
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // destroy also closes the process's streams, and with them the reader above
                proc?.destroy()
            }
            return result
        }

        @Throws(Exception::class)
        fun loadFileAsString(fileName: String?): String {
            // A missing file gives "" rather than an exception; other read errors propagate to the
            // caller as declared by @Throws.
            if (File(fileName).exists()) {
                val reader = FileReader(fileName)
                val text = loadReaderAsString(reader)
                reader.close()
                return text
            } else{
                return  ""
            }

        }

        @Throws(Exception::class)
        fun loadReaderAsString(reader: Reader): String {
            val builder = StringBuilder()
            val buffer = CharArray(4096)
            // read returns -1 at the end of input, so chunks of up to 4096 characters are appended
            // until then.
            var readLength = reader.read(buffer)
            while (readLength >= 0) {
                builder.append(buffer, 0, readLength)
                readLength = reader.read(buffer)
            }
            return builder.toString()
        }

        /**
         * On FileNotFoundException or IOException the text read so far is returned, which is ""
         * when the file could not be opened.
         */
        private fun loadFileAsStringTwo(fileName: String): String {
            val sb = StringBuffer(1000)
            try {
                val reader = BufferedReader(FileReader(fileName))
                var read: Int
                val ch = CharArray(1024)
                while (reader.read(ch).also { read = it } != -1) {
                    sb.append(ch, 0, read)
                }
                reader.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return sb.toString()
        }

        val bootId: String

            get(){
                // The Linux kernel generates a new boot_id at each boot, so this value identifies
                // the current boot; lines are joined without separators and any exception yields
                // "".
                return try {
                    val bootId = StringBuilder()
                    File("/proc/sys/kernel/random/boot_id").readLines()
                        .forEach {
                            bootId.append(it)
                        }
                    val id = bootId.toString()
                    LogUtils.i("SystemUtil", "getBootId = $id")
                    id
                } catch (e: Exception) {
                    ""
                }

            }
    }
}
