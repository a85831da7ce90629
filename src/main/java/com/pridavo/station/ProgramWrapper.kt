/*
 * Pairs a washing program with a price; both start as null.
 */
package com.pridavo.station

import com.pridavo.services.models.WashingProgram

class ProgramWrapper(
		var program: WashingProgram? = null,
		var price: Double? = null) { }
