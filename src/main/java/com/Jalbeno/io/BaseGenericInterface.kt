/*
 * Declares a two-method listener: a generic success callback and a separate error callback.
 */
package com.jalbeno.io

import com.Jalbeno.base.BaseGenericCallback
import com.Jalbeno.io.APIErrorCallback

interface BaseGenericInterface {

    /**
     * T is chosen per call, so one implementer accepts any result type.
     */
    fun <T> onSuccess(baseGenericCallback: BaseGenericCallback<T>)

    fun onError(apiErrorCallback: APIErrorCallback)
}
