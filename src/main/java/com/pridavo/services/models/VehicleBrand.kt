/*
 * Describes a vehicle brand as a Realm object with a string key, a name, a popularity flag and
 * lists of related user vehicles and models. It also maps a REST resource into an entity for that
 * brand. The getters and setPopular go through the realm accessors. The nested Mapper fills only
 * the key, name and flag, so neither list appears in the entity it builds.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.VehicleBrandRealmProxyInterface
import io.realm.annotations.PrimaryKey
import io.realm.internal.RealmObjectProxy

open class VehicleBrand : RealmObject(), VehicleBrandRealmProxyInterface {

    interface Fields {
        companion object {
            val identifier = "identifier"
            val name = "name"
            val isPopular = "isPopular"
            val userVehicles = "userVehicles"
            val models = "models"
        }
    }

    @PrimaryKey
    private var identifier: String = ""

    private var name: String = ""

    /**
     * The popularity flag starts false and, unlike the two strings, is not reset in the init
     * block.
     */
    private var isPopular: Boolean = false

    fun getIdentifier(): String = `realmGet$identifier`()

    fun getName(): String? = `realmGet$name`()

    fun isPopular(): Boolean = `realmGet$isPopular`()

    /**
     * Writes through the accessor so that a proxy subclass overriding it receives the new value
     * instead of the private field.
     */
    fun setPopular(popular: Boolean) {
        `realmSet$isPopular`(popular)
    }

    fun getUserVehicles(): RealmList<UserVehicle>? = `realmGet$userVehicles`()

    fun getModels(): RealmList<VehicleModel>? = `realmGet$models`()

    override fun `realmGet$isPopular`(): Boolean = isPopular

    override fun `realmSet$isPopular`(value: Boolean) {
        isPopular = value
    }

    override fun `realmGet$identifier`(): String = identifier

    override fun `realmSet$identifier`(value: String) {
        identifier = value
    }

    override fun `realmGet$name`(): String = name

    override fun `realmSet$name`(value: String) {
        name = value
    }

    /**
     * Both lists start null and nothing here creates them, so callers of getUserVehicles and
     * getModels have to handle null.
     */
    private var userVehicles: RealmList<UserVehicle>? = null

    private var models: RealmList<VehicleModel>? = null

    override fun `realmGet$models`(): RealmList<VehicleModel>? = models

    override fun `realmSet$models`(value: RealmList<VehicleModel>?) {
        models = value
    }

    override fun `realmGet$userVehicles`(): RealmList<UserVehicle>? = userVehicles

    override fun `realmSet$userVehicles`(value: RealmList<UserVehicle>?) {
        userVehicles = value
    }

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val values = resource.fields()

            // The key comes from the resource's own identifier, not from its fields, and false is
            // passed as the fallback for is_popular, matching the property's default.
            val builder = Entity.Builder(VehicleBrand::class.java.simpleName)
                .putKey(Fields.identifier, resource.identifier())
                .putField(Fields.name, values.getAsString("name"))
                .putField(Fields.isPopular, values.getAsBoolean("is_popular", false))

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
