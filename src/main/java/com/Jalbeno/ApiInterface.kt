/*
 * Declares the two GET requests of the notification service for Retrofit. Each returns an
 * unexecuted Call whose JSON body becomes the given type.
 */
package com.Jalbeno

import com.Jalbeno.base.BaseGenericCallback
import com.Jalbeno.callback.NotificationCountCallback
import com.Jalbeno.model.NotificationListData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {

    /**
     * A null imeiId makes Retrofit leave imei_id out of the query.
     */
    @GET("notification/count")
    fun getNotificationCount(@Query("app_id") appId: String,
                             @Query("imei_id") imeiId: String?): Call<NotificationCountCallback>

    @GET("notification/list")
    fun getNotificationList(@Query("app_id") appId: String,
                            @Query("imei_id") imeiId: String,
                            @Query("limit") limit: String,
                            @Query("page") page: String): Call<BaseGenericCallback<List<NotificationListData>?>>
}
