/*
 * Listener for a paged notification list request: it receives a BaseGenericCallback wrapping a
 * nullable list on success, or an APIErrorCallback on error.
 */
package com.Jalbeno.interfaceclasses

import com.Jalbeno.base.BaseGenericCallback
import com.Jalbeno.io.APIErrorCallback
import com.Jalbeno.model.NotificationListData

interface NotificationListInterface {

    fun onSuccessGetNotificationList(notificationListData: BaseGenericCallback<List<NotificationListData>?>)

    fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback)
}
