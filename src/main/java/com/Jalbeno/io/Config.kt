/*
 * Constants for the API base URL and the application id string.
 */
package com.Jalbeno.io

object Config {

    const val APP_URL_API = "https://push-api.example/"
    const val APPID = "5"

}
