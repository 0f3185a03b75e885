package s3

import com.zhangkong.virtualbox_core.bean.PackageAppData

/** The engine's apps of one user (a list, or the clones just made). */
class AppListData(val sandboxUserId: Int, val datas: List<PackageAppData>)
