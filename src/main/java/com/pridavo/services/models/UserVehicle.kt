/*
 * Stores a user's vehicle as a Realm object with a string key, a registration and to-one links to
 * its User and VehicleModel. It also maps a REST resource into an entity for that vehicle. The
 * registration and both links are read through the realmGet accessors. The nested Mapper builds
 * the entity, nesting a fully mapped model and a user that carries only its key.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.UserVehicleRealmProxyInterface
import io.realm.annotations.PrimaryKey
import io.realm.internal.RealmObjectProxy

open class UserVehicle : RealmObject(), UserVehicleRealmProxyInterface {

    interface Fields {
        companion object {
            val identifier = "identifier"
            val user = "user"
            val registration = "registration"
            val model = "model"
        }
    }

    @PrimaryKey
    private var identifier: String = ""

    private var registration: String = ""

    fun getIdentifier(): String = `realmGet$identifier`()

    override fun `realmGet$identifier`(): String = identifier

    override fun `realmSet$identifier`(value: String) {
        identifier = value
    }

    fun getRegistration(): String? = `realmGet$registration`()

    override fun `realmGet$registration`(): String = registration

    override fun `realmSet$registration`(value: String) {
        registration = value
    }

    /**
     * Both links start null, and the init block gives defaults only to the identifier and the
     * registration, so a fresh instance has neither a user nor a model.
     */
    private var user: User? = null

    private var model: VehicleModel? = null

    fun getModel(): VehicleModel? = `realmGet$model`()

    fun getUser(): User? = `realmGet$user`()

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val values = resource.fields()

            val builder = Entity.Builder(UserVehicle::class.java.simpleName)
                .putKey(Fields.identifier, resource.identifier())
                .putField(Fields.registration, values.getAsString("vehicle_registration"))

            // The model arrives as a whole nested resource, so it is handed to the factory, which
            // maps it with whatever mapper it picks for that resource.
            val model = values.getAsResource("vehicle_model")
            if (model == null) builder.clearRelation(Fields.model)
            else builder.relatedTo(Fields.model, factory.map(model))

            // The user only comes as an id, so the relation points to a key-only entity.
            val identifier = values.getAsLong("user")
            // For example, "user": 42 yields a relation to a User entity that holds only the key
            // 42 and no other fields; a missing id clears the relation instead.
            if (identifier == null) builder.clearRelation(Fields.user)
            else builder.relatedTo(Fields.user,
                Entity.Builder(User::class.java.simpleName).putKey(User.Fields.identifier, identifier).build()
            )

            return builder.build()
        }
    }

    /**
     * The link accessors store and return the object as given, with null accepted for both links.
     */
    override fun `realmGet$model`(): VehicleModel? = model

    override fun `realmSet$model`(value: VehicleModel?) {
        model = value
    }

    override fun `realmGet$user`(): User? = user

    override fun `realmSet$user`(value: User?) {
        user = value
    }

    init {
        // A managed proxy picks up its realm context before the defaults are set.
        if (this is RealmObjectProxy) this.`realm$injectObjectContext`()
        `realmSet$identifier`("")
        `realmSet$registration`("")
    }
}
