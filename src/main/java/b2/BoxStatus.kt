package b2

/** What happened to a play space ([com.torvenix.chongya.sandbox.bean.BoxManageBean.isAdd]): 0 created, [COMMON_ONE] renamed, [COMMON_TWO] deleted. */
object BoxStatus {
    const val COMMON_ONE = 1
    const val COMMON_TWO = 2
}
