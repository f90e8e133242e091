/*
 * Response envelope with a payload of type T and a status flag.
 */
package com.Jalbeno.base

class BaseGenericCallback<T> {

    var data: T? = null

    var status: Boolean? = false
}
