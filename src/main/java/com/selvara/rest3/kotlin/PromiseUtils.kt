/*
 * Kotlin helpers over the promise library: they wrap a Retrofit Call in a promise, adapt lambdas
 * to the Then, ThenPromise, Recover and RecoverWithPromise callbacks, discard values, delay, and
 * block for a result.
 */
package com.selvara.rest3.kotlin

import com.selvara.promises.Promise
import com.selvara.promises.Promise.Recover
import com.selvara.promises.Promise.RecoverWithPromise
import com.selvara.promises.Promise.Then
import com.selvara.promises.Promise.ThenPromise
import com.selvara.promises.Unit
import com.selvara.promises.rest3.RetrofitPromise
import retrofit2.Call
import kotlin.Unit as KotlinUnit

/**
 * The reified type picks the wrapper: the library's Unit gets asVoid(), Kotlin's Unit also maps
 * that void result to KotlinUnit, and any other type is wrapped as is.
 */
@JvmName("getPromise")
inline fun <reified T> Call<T>.getPromise(): Promise<T> = when (T::class) {
    Unit::class -> RetrofitPromise(this).asVoid() as Promise<T>
    KotlinUnit::class -> RetrofitPromise(this).asVoid().asUnit() as Promise<T>
    else -> RetrofitPromise(this)
}

fun <T, U> Promise<T>.then_(next: (T) -> U) = then(object : Then<T, U> {
    override fun transform(o: T): U = next(o)
})

fun <T, U> Promise<T>.thenAsync_(next: (T) -> Promise<U>) = then(object : ThenPromise<T, U> {
    override fun transform(o: T): Promise<U> = next(o)
})

fun <T> Promise<T>.recover_(recovery: (Throwable) -> T) = recover(object : Recover<T> {
    override fun onReject(t: Throwable): T = recovery(t)
})

fun <T> Promise<T>.recoverAsync_(recovery: (Throwable) -> Promise<T>) = recover(object : RecoverWithPromise<T> {
    override fun onReject(t: Throwable): Promise<T> = recovery(t)
})

fun <T> Promise<T>.asUnit(): Promise<KotlinUnit> = then(object : Then<T, KotlinUnit> {
    override fun transform(o: T): KotlinUnit {}
})

// Passes the value on after `after` seconds.
fun <T> Promise<T>.wait(after: Double): Promise<T> = thenAsync_ { value ->
    Thread.sleep((after * 1000).toLong())
    Promise(value)
}

fun <T> Promise<T>.get(): T = future().get()
