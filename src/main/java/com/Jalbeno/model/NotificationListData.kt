/*
 * One notification read from a list page; id starts at 0, the rest null.
 */
package com.Jalbeno.model

import java.util.Date

class NotificationListData {

    var id: Int = 0

    var title: String? = null

    var message: String? = null

    var date: Date? = null
}
