/*
 * Rating answers a user can give, each carrying the raw string posted.
 */
package com.pridavo.services.documents

enum class RateState(val rawState: String) {
    RATED("rated"),
    LATER("later"),
    NEVER("never")
}
