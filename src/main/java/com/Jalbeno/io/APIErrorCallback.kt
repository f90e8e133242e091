/*
 * Holds one error text, readable anywhere but set only through setError.
 */
package com.Jalbeno.io

class APIErrorCallback {

    var error: String? = null
        private set

    fun setError(error: String) {
        this.error = error
    }
}
