/*
 * Groups wrapped programs under a vehicle type; type starts null, the list empty.
 */
package com.pridavo.station

import com.pridavo.services.models.StationVehicleTypeEnum

import java.util.ArrayList

class ProgramTypeSectionTwipTruck(
        var type: StationVehicleTypeEnum? = null,
        var programs: ArrayList<ProgramWrapper> = ArrayList<ProgramWrapper>()) { }
