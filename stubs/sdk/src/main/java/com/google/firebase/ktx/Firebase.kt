// Stand-in for Firebase's Kotlin extensions entry point Firebase (com.google.firebase.ktx).
package com.google.firebase.ktx

object Firebase
