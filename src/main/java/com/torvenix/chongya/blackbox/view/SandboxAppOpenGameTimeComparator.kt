package com.torvenix.chongya.blackbox.view

import com.zhangkong.virtualbox_core.bean.PackageAppData

//  按打开游戏时间降序排序
class SandboxAppOpenGameTimeComparator<T> : java.util.Comparator<T> {

    /**
     * The arguments are swapped to sort in descending order. Any element that is not
     * PackageAppData throws ClassCastException.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as PackageAppData).openGameTime, (o1 as PackageAppData).openGameTime)
    }
}
