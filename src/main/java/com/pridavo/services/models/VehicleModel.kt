/*
 * Describes one vehicle model as a Realm object with a string key, a name, a popularity flag, a
 * to-one link to its VehicleBrand and a list of user vehicles. It also maps a REST resource into
 * an entity for that model. Reads and writes go through the realm accessors. The Mapper writes the
 * key, name and flag, and links the brand by its id alone.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.VehicleModelRealmProxyInterface
import io.realm.annotations.PrimaryKey
import io.realm.internal.RealmObjectProxy

open class VehicleModel : RealmObject(), VehicleModelRealmProxyInterface {

    interface Fields {
        companion object {
            val identifier = "identifier"
            val name = "name"
            val isPopular = "isPopular"
            val userVehicles = "userVehicles"
            val brand = "brand"
        }
    }

    @PrimaryKey
    private var identifier: String = ""

    private var name: String = ""

    /**
     * Defaults to false; the init block resets only the two string properties.
     */
    private var isPopular: Boolean = false

    fun getIdentifier(): String = `realmGet$identifier`()

    override fun `realmGet$identifier`(): String = identifier

    override fun `realmSet$identifier`(value: String) {
        identifier = value
    }

    fun getName(): String? = `realmGet$name`()

    override fun `realmGet$name`(): String = name

    override fun `realmSet$name`(value: String) {
        name = value
    }

    fun isPopular(): Boolean = `realmGet$isPopular`()

    fun setPopular(popular: Boolean) {
        `realmSet$isPopular`(popular)
    }

    override fun `realmGet$isPopular`(): Boolean = this.isPopular

    override fun `realmSet$isPopular`(value: Boolean) {
        isPopular = value
    }

    /**
     * Starts null and is never created here, and the Mapper leaves it out, so getUserVehicles can
     * return null.
     */
    private var userVehicles: RealmList<UserVehicle>? = null

    fun getBrand(): VehicleBrand? = `realmGet$brand`()

    /**
     * Goes through the accessor so that a proxy subclass stores the link; null is accepted and
     * leaves the model without a brand.
     */
    fun setBrand(brand: VehicleBrand?) {
        `realmSet$brand`(brand)
    }

    fun getUserVehicles(): RealmList<UserVehicle>? = `realmGet$userVehicles`()

    private var brand: VehicleBrand? = null

    override fun `realmGet$userVehicles`(): RealmList<UserVehicle>? = userVehicles

    override fun `realmSet$userVehicles`(value: RealmList<UserVehicle>?) {
        userVehicles = value
    }

    override fun `realmGet$brand`(): VehicleBrand? = brand

    override fun `realmSet$brand`(value: VehicleBrand?) {
        brand = value
    }

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val values = resource.fields()

            // False is passed as the fallback for is_popular, the same default the property has.
            val builder = Entity.Builder(VehicleModel::class.java.simpleName)
                .putKey(VehicleModel.Fields.identifier, resource.identifier())
                .putField(VehicleModel.Fields.name, values.getAsString("name"))
                .putField(VehicleModel.Fields.isPopular, values.getAsBoolean("is_popular", false))

            // The brand only comes as an id, so the relation points to a key-only entity.
            val identifier = values.getAsLong("vehicle_brand")
            // For example, "vehicle_brand": 7 links to a VehicleBrand entity that holds only the
            // key 7, while a missing id clears the brand relation instead.
            if (identifier == null) builder.clearRelation(Fields.brand)
            else builder.relatedTo(Fields.brand,
                Entity.Builder(VehicleBrand::class.java.simpleName).putKey(VehicleBrand.Fields.identifier, identifier).build()
            )

            return builder.build()
        }
    }

    init {
        // A managed proxy picks up its realm context before the defaults are set.
        if (this is RealmObjectProxy) this.`realm$injectObjectContext`()
        `realmSet$identifier`("")
        `realmSet$name`("")
    }
}
