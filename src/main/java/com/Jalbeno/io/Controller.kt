/*
 * Sends notification count and notification list requests asynchronously through the shared
 * RestClient and reports each outcome to a listener supplied by the caller. Each method enqueues a
 * Retrofit call with three outcomes. A successful HTTP status passes the body on. A non-2xx status
 * is turned into an APIErrorCallback by ErrorUtils.parseError, using the same base URL. A
 * transport failure becomes an APIErrorCallback carrying the throwable's message. Listener
 * callbacks run on whatever thread Retrofit's enqueue delivers them on.
 */
package com.Jalbeno.io

import com.Jalbeno.base.BaseGenericCallback
import com.Jalbeno.callback.NotificationCountCallback
import com.Jalbeno.interfaceclasses.NotificationCountInterface
import com.Jalbeno.interfaceclasses.NotificationListInterface
import com.Jalbeno.model.NotificationListData
import com.squareup.otto.Produce
import retrofit2.Call
import retrofit2.Callback

object Controller {

    /**
     * Passed as the token argument of RestClient.getClient on every request; nothing in this
     * object assigns it.
     */
    private var api: String? = null

    @Produce
    fun getNotificationCount(url: String,
                             appId: String,
                             imeiId : String?,
                             notificationCountInterface: NotificationCountInterface) {
        // RestClient keeps the first ApiInterface it builds, so url only picks the base URL on the
        // first request; here it mainly serves ErrorUtils.
        RestClient.getClient(url, api).getNotificationCount(appId,imeiId)
            .enqueue(object : Callback<NotificationCountCallback> {
                override fun onResponse(
                    call: Call<NotificationCountCallback>,
                    response: retrofit2.Response<NotificationCountCallback>) {
                    if (response.isSuccessful) {
                        // A 2xx response with no body makes body() null, and the !! then throws
                        // inside the callback.
                        notificationCountInterface.onSuccessGetNotificationCount(response.body()!!)
                    } else {
                        notificationCountInterface.onErrorGetNotificationCount(
                            ErrorUtils.parseError(
                                url,
                                response
                            )
                        )
                    }
                }

                // Reached for network errors, timeouts or conversion failures rather than HTTP
                // error codes; a null message becomes "Error:".
                override fun onFailure(call: Call<NotificationCountCallback>, t: Throwable) {
                    val error = APIErrorCallback()
                    if (t.message != null) {
                        error.setError("" + t.message)
                    } else {
                        error.setError("Error:")
                    }
                    notificationCountInterface.onErrorGetNotificationCount(error)
                }


            })
    }

    @Produce
    fun getNotificationList(url: String,
                            appId: String,
                            imeiId : String,
                            limit : String,
                            page : String,
                            notificationListInterface: NotificationListInterface) {
        // The limit and page values are sent as strings exactly as given; no paging arithmetic
        // happens here.
        RestClient.getClient(url, api).getNotificationList(appId,imeiId,limit,page)
            .enqueue(object : Callback<BaseGenericCallback<List<NotificationListData>?>> {
                override fun onResponse(
                    call: Call<BaseGenericCallback<List<NotificationListData>?>>,
                    response: retrofit2.Response<BaseGenericCallback<List<NotificationListData>?>>) {
                    if (response.isSuccessful) {
                        // The same !! rule as the count call applies: an empty 2xx body throws
                        // here.
                        notificationListInterface.onSuccessGetNotificationList(response.body()!!)
                    } else {
                        notificationListInterface.onErrorGetNotificationList(
                            ErrorUtils.parseError(
                                url,
                                response
                            )
                        )
                    }
                }

                // Mirrors the count request's failure path, so both listeners see the same error
                // shape for transport failures.
                override fun onFailure(call: Call<BaseGenericCallback<List<NotificationListData>?>>, t: Throwable) {
                    val error = APIErrorCallback()
                    if (t.message != null) {
                        error.setError("" + t.message)
                    } else {
                        error.setError("Error:")
                    }
                    notificationListInterface.onErrorGetNotificationList(error)
                }


            })
    }
}
