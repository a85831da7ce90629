/*
 * True only for an HTTPError with this status, found directly or under nested ExecutionException
 * causes.
 */
package com.selvara.rest3.kotlin

import com.selvara.promises.rest3.HTTPError
import java.util.concurrent.ExecutionException

fun Throwable.isHttp(code: Int): Boolean = when (this) {
    is HTTPError -> statusCode() == code
    is ExecutionException -> cause?.isHttp(code) ?: false
    else -> false
}
