package com.torvenix.chongya.blackbox.view

import com.zhangkong.virtualbox_core.bean.PackageAppData

//  按打开游戏时间降序排序
class SandboxAppOpenGameTimeComparator : java.util.Comparator<PackageAppData> {

    /**
     * The arguments are swapped to sort in descending order.
     */
    override fun compare(o1: PackageAppData, o2: PackageAppData): Int {
        return compareValues(o2.openGameTime, o1.openGameTime)
    }
}
