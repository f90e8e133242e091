/*
 * Runs Controller against a live server and prints what comes back. First it asks for the device's
 * count and waits, then it fetches one page of notifications and waits again. System properties
 * choose the server, app, device, page size and page; anything not given falls back to Config
 * values or fixed defaults.
 */
package com.Jalbeno

import com.Jalbeno.base.BaseGenericCallback
import com.Jalbeno.callback.NotificationCountCallback
import com.Jalbeno.interfaceclasses.NotificationCountInterface
import com.Jalbeno.interfaceclasses.NotificationListInterface
import com.Jalbeno.io.APIErrorCallback
import com.Jalbeno.io.Config
import com.Jalbeno.io.Controller
import com.Jalbeno.model.NotificationListData
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The README's example: an app's part, run by name under Robolectric (the Android host here).
 * mvn -q test -Dtest=NotificationExample -Dpush.url=http://127.0.0.1:8080/ -Dimei=device-1 [-Dapp.id= -Dlimit= -Dpage=]
 */
@RunWith(RobolectricTestRunner::class)
class NotificationExample {

    @Test
    fun run() {
        // Sends Robolectric's captured android.util.Log output to standard output, so Controller's
        // own logs print alongside the println lines.
        ShadowLog.stream = System.out
        val url = System.getProperty("push.url", Config.APP_URL_API)
        val appId = System.getProperty("app.id", Config.APPID)
        val imei = System.getProperty("imei", "device-1")
        val counted = CountDownLatch(1)
        val listed = CountDownLatch(1)
        Controller.getNotificationCount(url, appId, imei, object : NotificationCountInterface {
            override fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback) {
                println("Notifications for $imei: ${notificationCountData.total}")
                counted.countDown()
            }

            override fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback) {
                println("Count failed: ${apiErrorCallback.error}")
                counted.countDown()
            }
        })
        // The await result is not checked. A server that never answers only delays the list
        // request by 30 seconds and does not fail the run.
        counted.await(30, TimeUnit.SECONDS)
        // Read once, so the "Page" heading shows the same value that was sent.
        val page = System.getProperty("page", "1")
        Controller.getNotificationList(url, appId, imei, System.getProperty("limit", "2"), page, object : NotificationListInterface {
            override fun onSuccessGetNotificationList(notificationListData: BaseGenericCallback<List<NotificationListData>?>) {
                println("Page $page:")
                // A null data prints only the heading.
                notificationListData.data?.forEach { println("  ${it.title}: ${it.message} (${it.date})") }
                listed.countDown()
            }

            override fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback) {
                println("List failed: ${apiErrorCallback.error}")
                listed.countDown()
            }
        })
        // Without this wait the test method could return before the callback has printed anything.
        listed.await(30, TimeUnit.SECONDS)
    }
}
