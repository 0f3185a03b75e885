/*
 * Carries a count plus a tag, either published or under review.
 */
package com.torvenix.chongya.sandbox.bean.event

class CloudFileCountEvent(var type: Int, val count: Int) {
    companion object {
        const val TAG_PUBLISHED = 0    // 已发布
        const val TAG_UNDER_CHECK = 1    // 审核中
    }
}
