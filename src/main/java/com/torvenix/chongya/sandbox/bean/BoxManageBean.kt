package com.torvenix.chongya.sandbox.bean

/**
 * One play space (a clone user of the engine), kept as JSON in the "Play_Space" cache and posted
 * on EventBus when it changes; [isAdd] says how (0 created, b2.BoxStatus renamed or deleted).
 */
class BoxManageBean {
    var id: Int = 0
    var name: String? = null
    var oldName: String? = null
    var addTime: Long = 0
    var isAdd: Int = 0
}
