/*
 * Turns a non-success Retrofit response into an APIErrorCallback. Codes 404, 401 and 500 carry
 * just the code as the message. Code 403 tries to read the error body as JSON into an
 * APIErrorCallback, falling back to "Error: Forbidden". Any other code gets a generic message, so
 * a 502 yields "Error 502 : There is a problem.". The result goes into a shared field before it is
 * returned, so concurrent calls write the same field.
 */
package com.Jalbeno.io

import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ErrorUtils {
    private var error: APIErrorCallback? = null

    /**
     * url is only used for 403, where Retrofit requires it to be a valid base URL.
     */
    fun parseError(url: String, response: Response<*>): APIErrorCallback {
        if (response.code() == 404) {
            error = APIErrorCallback()
            error!!.setError("404")
        } else if (response.code() == 401) {
            error = APIErrorCallback()
            error!!.setError("401")
        } else if (response.code() == 500) {
            error = APIErrorCallback()
            error!!.setError("500")
        } else if (response.code() == 403) {

            // A separate Retrofit with a default Gson converter is built only to get a body
            // converter for APIErrorCallback; it makes no request.
            val converter = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .responseBodyConverter<APIErrorCallback>(APIErrorCallback::class.java, arrayOfNulls(0))
            if (converter != null) {
                try {
                    // The server's JSON error body replaces the message wholesale, so its fields
                    // decide what the listener sees.
                    error = converter.convert(response.errorBody())
                } catch (e: JsonSyntaxException) {
                    error = APIErrorCallback()
                    error!!.setError("Error: Forbidden")
                } catch (e: IOException) {
                    error = APIErrorCallback()
                    error!!.setError("Error: Forbidden")
                }
            }

            if (converter == null) {
                error = APIErrorCallback()
                error!!.setError("Error: Forbidden")
            }
        } else {
            error = APIErrorCallback()
            error!!.setError("Error " + response.code() + " : There is a problem.")
        }
        // The cast assumes every branch above assigned error.
        return error as APIErrorCallback
    }

}
