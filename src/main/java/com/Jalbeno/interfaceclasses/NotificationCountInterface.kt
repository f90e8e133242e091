/*
 * Listener for a notification count request: it receives the parsed body on success, or an
 * APIErrorCallback on any error.
 */
package com.Jalbeno.interfaceclasses

import com.Jalbeno.callback.NotificationCountCallback
import com.Jalbeno.io.APIErrorCallback

interface NotificationCountInterface {

    fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback)

    fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback)
}
