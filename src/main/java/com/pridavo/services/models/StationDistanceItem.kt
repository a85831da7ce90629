/*
 * Pairs a station with a float distance value.
 */
package com.pridavo.services.models

data class StationDistanceItem(val station: Station, val distance: Float)
