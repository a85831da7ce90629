/*
 * Stores a poll question as a Realm record together with its list of PollAnswer records, and maps
 * a REST resource into that shape. The Mapper fills the scalar fields from question_id, question,
 * question_short, question_subtitle and question_type. It then hands each item of the nested
 * answers array back to the factory, so whichever mapper the factory picks builds the answers.
 * questionType is derived from the stored raw string on each read.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PollQuestion : RealmObject() {

    /**
     * Each value must equal its property name, since it is used both as a Realm query field name
     * and as an entity field name in the Mapper.
     */
    object Fields {
        val identifier = "identifier"
        val serverId = "serverId"
        val title = "title"
        val titleShort = "titleShort"
        val subtitle = "subtitle"
        val answers = "answers"
        val rawQuestionType = "rawQuestionType"
    }

    @PrimaryKey
    var identifier: String = ""
        private set
    var serverId: String = ""
    var title: String = ""
        private set
    var subtitle: String? = null
        private set
    var titleShort: String? = null
        private set
    var answers: RealmList<PollAnswer>? = null
        private set
    var rawQuestionType: String = "simple"
        private set

    val questionType: QuestionType
        get() = QuestionType.with(rawQuestionType)

    enum class QuestionType {
        SIMPLE,
        MULTIPLE;

        companion object {

            val mapping = mapOf(Pair("simple", SIMPLE),
                    Pair("multiple", MULTIPLE))

            val reverseMapping = mapOf(Pair(SIMPLE, "simple"),
                    Pair(MULTIPLE, "multiple"))

            fun with(mode: QuestionType): String {
                return reverseMapping[mode]
                        ?: throw IllegalStateException("Should not be here in AnswerType")
            }

            /**
             * Unknown or null input falls back to SIMPLE. For example, "multiple" gives MULTIPLE,
             * while "Multiple" or null gives SIMPLE.
             */
            fun with(s: String?): QuestionType {
                return mapping[s] ?: SIMPLE
            }

        }
    }

    companion object {

        /**
         * Looks up by serverId, not the primary key identifier, and returns null when nothing
         * matches.
         */
        fun get(serverId: String, realm: Realm): PollQuestion? {
            return realm.where(PollQuestion::class.java)
                    .equalTo(PollQuestion.Fields.serverId, serverId)
                    .findFirst()
        }

    }

    class Mapper : com.selvara.rest3.Mapper {

        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()

            val builder = Entity
                    .Builder(PollQuestion::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.serverId, fields.getAsString("question_id"))
                    .putField(Fields.title, fields.getAsString("question"))
                    .putField(Fields.titleShort, fields.getAsString("question_short"))
                    .putField(Fields.subtitle, fields.getAsString("question_subtitle"))
                    .putField(Fields.rawQuestionType, fields.getAsString("question_type"))



            // If the answers array is absent or empty, the answers relation is cleared. Otherwise
            // each nested resource is mapped by the factory and accumulated under answers, one by
            // one in array order.
            val entities = fields.getAsResourceArray("answers")
            if (entities.isNullOrEmpty())
                builder.clearRelation(Fields.answers)
            else
                entities!!.forEach { builder.accumulateRelatedTo(Fields.answers, factory.map(it)) }

            return builder.build()
        }

    }

}
