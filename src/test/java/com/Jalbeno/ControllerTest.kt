/*
 * Tests Controller's count and list requests against one MockWebServer under Robolectric, so
 * android.util.Log output can be read back through ShadowLog. Each test queues its responses
 * first, then calls a helper that starts the request, blocks on a latch until either callback
 * fires, and returns the success payload or the error text. The server lives in the companion
 * object and is shared by all tests, so a @Before step empties its record of requests, and each
 * takeRequest sees only the current test's calls.
 */
package com.Jalbeno

import com.Jalbeno.base.BaseGenericCallback
import com.Jalbeno.callback.NotificationCountCallback
import com.Jalbeno.interfaceclasses.NotificationCountInterface
import com.Jalbeno.interfaceclasses.NotificationListInterface
import com.Jalbeno.io.APIErrorCallback
import com.Jalbeno.io.Controller
import com.Jalbeno.model.NotificationListData
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ControllerTest {

    companion object {
        // RestClient keeps its first base URL, so every test talks to this one server
        val server = MockWebServer().apply { start() }
        /**
         * The trailing slash from url("/") puts the relative paths notification/count and
         * notification/list directly under the server root.
         */
        val url = server.url("/").toString()
    }

    @Before
    fun forgetEarlierRequests() {
        // A zero timeout returns null as soon as nothing is recorded. httpErrorsReachTheApp never
        // takes its eight requests, so without this loop a later takeRequest().path would read one
        // of those instead.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) {}
    }

    /**
     * MockWebServer serves queued responses in order, one per incoming request.
     */
    private fun answer(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Returns a NotificationCountCallback on success or the error string on failure, so one
     * assertEquals can check either outcome.
     */
    private fun count(): Any? {
        val latch = CountDownLatch(1)
        var result: Any? = null
        Controller.getNotificationCount(url, "5", "imei1", object : NotificationCountInterface {
            override fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback) {
                result = notificationCountData; latch.countDown()
            }

            override fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback) {
                result = apiErrorCallback.error; latch.countDown()
            }
        })
        // A false result after 10 seconds with no callback fails the test instead of hanging it.
        // The latch also makes the callback thread's write to result visible here.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result
    }

    /**
     * Asks for limit 2, page 1, and returns only the data list, not the envelope.
     */
    private fun list(): Any? {
        val latch = CountDownLatch(1)
        var result: Any? = null
        Controller.getNotificationList(url, "5", "imei1", "2", "1", object : NotificationListInterface {
            override fun onSuccessGetNotificationList(notificationListData: BaseGenericCallback<List<NotificationListData>?>) {
                result = notificationListData.data; latch.countDown()
            }

            override fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback) {
                result = apiErrorCallback.error; latch.countDown()
            }
        })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun countIsReadFromTheServer() {
        answer(200, """{"total":3,"status":true}""")
        val result = count() as NotificationCountCallback
        assertEquals(3, result.total)
        assertEquals(true, result.status)
        // The query keeps the parameter order of ApiInterface: app_id, then imei_id.
        assertEquals("/notification/count?app_id=5&imei_id=imei1", server.takeRequest().path)
    }

    @Test
    fun listPageIsReadWithDates() {
        answer(200, """{"status":true,"data":[
            {"id":7,"title":"A","message":"first","date":"2026-01-02T03:04:05+0000"},
            {"id":8,"title":"B","message":"second","date":"2026-01-03T00:00:00+0000"}]}""")
        val list = (list() as List<*>).map { it as NotificationListData }
        assertEquals(listOf(7, 8), list.map { it.id })
        assertEquals(listOf("first", "second"), list.map { it.message })
        // The date strings carry an explicit +0000 offset, so this millisecond value holds
        // whatever the test machine's time zone.
        assertEquals(1767323045000L, list[0].date!!.time)
        assertEquals("/notification/list?app_id=5&imei_id=imei1&limit=2&page=1", server.takeRequest().path)
    }

    @Test
    fun httpErrorsReachTheApp() {
        // Each triple is status code, body and expected error text. 404, 401 and 500 give the bare
        // code, a JSON 403 gives its error field, a non-JSON 403 gives "Error: Forbidden", and 418
        // gives the generic message.
        for ((code, body, expected) in listOf(Triple(404, "", "404"), Triple(401, "", "401"), Triple(500, "", "500"),
                Triple(403, """{"error":"Unknown app id"}""", "Unknown app id"), Triple(403, "<html>", "Error: Forbidden"),
                Triple(418, "", "Error 418 : There is a problem."))) {
            // Queueing one response right before each request pairs them one to one.
            answer(code, body)
            assertEquals(expected, count())
        }
        answer(404, "")
        assertEquals("404", list())
    }

    @Test
    fun failedConnectionGivesTheExceptionMessage() {
        // The connection is cut partway through the body, so reading fails after the status line
        // has arrived. The body only has to exist to be cut.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY).setBody("""{"total":12345}"""))
        assertEquals("unexpected end of stream", count())
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY).setBody("[1,2,3,4]"))
        assertEquals("unexpected end of stream", list())
    }

    @Test
    fun requestCarriesHeadersAndLogHidesTheToken() {
        // Any successful body works here; only the request and the log are checked.
        answer(200, """{"total":0}""")
        count()
        val request = server.takeRequest()
        assertEquals("application/json", request.getHeader("Accept"))
        assertEquals("android", request.getHeader("User-Agent"))
        assertTrue(request.getHeader("Authorization")!!.startsWith("Bearer "))
        // Expects the Authorization value to be replaced by <redacted> in the "Header" log, while
        // other headers appear as name=>value.
        val headers = ShadowLog.getLogsForTag("Header").map { it.msg }
        assertTrue(headers.contains("Authorization=><redacted>"))
        assertTrue(headers.contains("Accept=>application/json"))
        // Searches every tag, so the token must not leak through any other log line either.
        assertFalse(ShadowLog.getLogs().any { it.msg.contains("Bearer") })
    }
}
