package com.pridavo.services.utils

import com.selvara.promises.Promise
import com.selvara.promises.Unit
import com.selvara.promises.rest3.RetrofitPromise

import retrofit2.Call

/**
 * Create a promise from the call.
 *
 * eg:
 * ```
 * list().then_ { it }
 * ```
 *
 * @param T the type of the result contained in the Retrofit call
 */
inline fun <reified T : Any> Call<T>.getPromise(): Promise<T> {
    // Unit result types go through asVoid(). kotlin.Unit is also mapped through asUnit() so the
    // value really is kotlin.Unit.
    val promise = when (T::class) {
        Unit::class -> RetrofitPromise(this).asVoid()
        kotlin.Unit::class -> RetrofitPromise(this).asVoid().asUnit()
        else -> RetrofitPromise(this)
    }
    // The branches produce differently typed promises. Each one matches T only through the class
    // checked above.
    @Suppress("UNCHECKED_CAST")
    return promise as Promise<T>
}

/**
 * Adapts a Kotlin lambda to Promise.Then, and the lambda's return value becomes the next promise's
 * value.
 */
fun <T, U : Any> Promise<T>.then_(next: (T) -> U): Promise<U> {
    return then(object : Promise.Then<T, U> {
        override fun transform(o: T): U {
            return next(o)
        }
    })
}

/**
 * A promise transformer wrapping Promise#then with a closure directly returning a promise
 *
 * eg:
 * ```
 * list().thenAsync_ { operation() }
 * ```
 *
 * @param T The type of the original promise
 * @param U The type of the promise returned by `next`
 * @return promise of U
 */
fun <T, U : Any> Promise<T>.thenAsync_(next: (T) -> Promise<U>): Promise<U> {
    // Unlike then_, the lambda returns a promise and the chain waits for it.
    return then(object : Promise.ThenPromise<T, U> {
        override fun transform(t: T): Promise<U> {
            return next(t)
        }
    })
}

/**
 * A Promise transformer wrapping the Promise#recover method to accept a closure
 *
 * eg:
 * ```
 * list().recover() { Result() }
 * ```
 *
 * @param T The type of the original Promise and the type of the Promise returned by `recovery`
 * @return promise of T
 */
fun <T : Any> Promise<T>.recover_(recovery: (Throwable) -> T): Promise<T> {
    return recover(object : Promise.Recover<T> {
        override fun onReject(t: Throwable): T {
            return recovery(t)
        }
    })
}

/**
 * A Promise transformer wrapping the Promise#recover method to accept a closure
 *
 * eg:
 * ```
 * list().recover() { Result() }
 * ```
 *
 * @param T The type of the original Promise and the type of the Promise returned by `recovery`
 * @return promise of T
 */
fun <T : Any> Promise<T>.recoverAsync_(recovery: (Throwable) -> Promise<T>): Promise<T> {
    return recover(object : Promise.RecoverWithPromise<T> {
        override fun onReject(t: Throwable): Promise<T> {
            return recovery(t)
        }
    })
}

/**
 * Discards the value and keeps only success or failure. The transform implicitly returns
 * kotlin.Unit.
 */
fun <T> Promise<T>.asUnit(): Promise<kotlin.Unit> {
    return then(object : Promise.Then<T, kotlin.Unit> {
        override fun transform(o: T) {
        }
    })
}

/**
 * Delays the promise chain
 *
 * eg:
 * ```
 * list().wait(1.0)
 * ```
 *
 * @param seconds: number of seconds to wait
 * @return promise of T
 */
fun <T : Any> Promise<T>.wait(seconds: Double): Promise<T> {
    // Sleeps on whichever thread runs this callback. For example, 1.5 seconds becomes 1500 ms, and
    // anything under 1 ms truncates to 0. Returning this passes the original value on unchanged.
    return thenAsync_ {
        // Hold the chain for the given delay, then hand on the same result.
        Thread.sleep((seconds * 1000).toLong())
        this
    }
}

/**
 * Blocks the caller until the promise's future completes.
 */
fun <T : Any> Promise<T>.get(): T {
    return future().get()
}
