package com.torvenix.chongya.blackbox.view

import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity

// Orders entries by download completion time, newest first
class SandboxAppDownloadTimeComparator : Comparator<AppDownloadInfoEntity> {
    override fun compare(o1: AppDownloadInfoEntity?, o2: AppDownloadInfoEntity?): Int {
        // Arguments are swapped so later completion times sort first; null entries throw.
        return compareValues(o2!!.downloadCompleteTime, o1!!.downloadCompleteTime)
    }
}
