/*
 * Holds the notification count response: a total and a nullable status flag.
 */
package com.Jalbeno.callback

class NotificationCountCallback {

    var total: Int = 0

    var status: Boolean? = false
}
