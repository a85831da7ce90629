package com.pridavo.tutorial

/**
 * Tutorial object.
 * */
data class Tutorial (val img : Int, val desc: String)
