/*
 * Lets Retrofit interfaces declare Unit responses. The one shared factory offers its single
 * converter only for the Unit class and returns null otherwise, so Retrofit asks the next factory.
 */
package com.selvara.rest3.kotlin

import java.lang.reflect.Type
import kotlin.Unit
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class UnitConverterFactory private constructor() : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? = when {
        type is Class<*> && Unit::class.java.isAssignableFrom(type) -> converter
        else -> null
    }

    companion object {
        private val converter: UnitConverter = UnitConverter()
        private val instance: UnitConverterFactory = UnitConverterFactory()

        fun create(): UnitConverterFactory = instance
    }

    private class UnitConverter : Converter<ResponseBody, Unit> {
        /**
         * The body is closed unread and the call yields Unit; a null body is skipped.
         */
        override fun convert(value: ResponseBody?) {
            value?.close()
        }
    }
}
