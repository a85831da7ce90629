/*
 * Groups wrapped programs under a washing type; type starts null, the list empty.
 */
package com.pridavo.station

import com.pridavo.services.models.StationWashingTypeEnum

import java.util.ArrayList

class ProgramTypeSection(
		var type: StationWashingTypeEnum? = null,
		var programs: ArrayList<ProgramWrapper> = ArrayList<ProgramWrapper>()) { }
