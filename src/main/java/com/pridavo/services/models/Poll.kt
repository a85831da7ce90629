/*
 * Represents a poll as a persisted record that owns a list of PollQuestion objects, filled by its
 * Mapper from the nested questions array of a REST resource.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Poll : RealmObject() {
    @PrimaryKey
    var identifier: String? = ""
        private set
    var questions: RealmList<PollQuestion>? = null
        private set

    object Fields {
        val identifier = "identifier"
        val questions = "questions"
    }

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: com.selvara.rest3.Resource, factory: com.selvara.rest3.MapperFactory): Entity {
            val fields = resource.fields()
            var entityBuilder: Entity.Builder = Entity.Builder(Poll::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
            val questions = fields.getAsResourceArray("questions")
            // A missing or empty array takes the else branch, which clears the questions relation
            // instead of adding to it.
            if (questions != null && questions.isNotEmpty()) {
                var i = 0;
                while (i < questions.size) {
                    val question = questions[i]
                    // Each nested question resource is mapped through the factory and appended to
                    // the questions relation in array order.
                    entityBuilder.accumulateRelatedTo(Fields.questions, factory.map(question))
                    i += 1
                }
            } else
                entityBuilder.clearRelation(Fields.questions)
            return entityBuilder.build()
        }
    }

}
