/*
 * Stores one poll answer as a Realm record and builds it from a REST resource. The Mapper copies
 * answer_id, answer, answer_alternate, answer_subtitle, answer_type and next_question_id into
 * entity fields keyed by the resource identifier. The same Fields names serve the serverId lookup.
 * The raw answer_type string is stored as is and turned into an AnswerType only when answerType is
 * read.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("JoinDeclarationAndAssignment")
open class PollAnswer : RealmObject() {

    /**
     * These strings must equal the property names below, because Realm queries and the Mapper's
     * entity fields address properties by these names.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val title = "title"
            val alternateTitle = "alternateTitle"
            val rawAnswerType = "rawAnswerType"
            val subtitle = "subtitle"
            val nextQuestionId = "nextQuestionId"
            val serverId = "serverId"
        }
    }

    @PrimaryKey
    var identifier: String = ""
        private set
    var serverId: String = ""
    var title: String = ""
        private set
    var rawAnswerType: String = "normal"
        private set
    var alternateTitle: String? = null
        private set
    var subtitle: String? = null
        private set
    var nextQuestionId: String? = null
        private set

    enum class AnswerType {
        NORMAL,
        SPECIAL,
        UNIQUE;

        companion object {

            /**
             * Keys are raw answer_type values and the lookup is case-sensitive, so "Special" is
             * not found.
             */
            val mapping = mapOf(Pair("normal", NORMAL),
                    Pair("special", SPECIAL),
                    Pair("unique", UNIQUE))

            val reverseMapping = mapOf(Pair(NORMAL, "to_delivery_point"),
                    Pair(SPECIAL, "special"),
                    Pair(UNIQUE, "unique"))

            fun with(mode: AnswerType): String {
                return reverseMapping[mode]
                        ?: throw IllegalStateException("Should not be here in AnswerType")
            }

            /**
             * Unknown or null input falls back to NORMAL. For example, "special" gives SPECIAL,
             * while null or "other" gives NORMAL.
             */
            fun with(s: String?): AnswerType {
                return mapping[s] ?: NORMAL
            }

        }
    }

    /**
     * Recomputed on every read. The default raw value "normal" yields NORMAL for a record whose
     * type was never set.
     */
    val answerType: AnswerType
        get() = AnswerType.with(rawAnswerType)

    companion object {

        // Matches on serverId rather than on the primary key identifier and returns null when no
        // record matches. The schema does not make serverId unique.
        fun get(serverId: String, realm: Realm): PollAnswer? {
            return realm.where(PollAnswer::class.java)
                    .equalTo(PollAnswer.Fields.serverId, serverId)
                    .findFirst()
        }

    }

    class Mapper : com.selvara.rest3.Mapper {

        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()

            val builder = Entity
                    .Builder(PollAnswer::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.serverId, fields.getAsString("answer_id"))
                    .putField(Fields.title, fields.getAsString("answer"))
                    .putField(Fields.alternateTitle, fields.getAsString("answer_alternate"))
                    .putField(Fields.subtitle, fields.getAsString("answer_subtitle"))
                    .putField(Fields.rawAnswerType, fields.getAsString("answer_type"))
                    .putField(Fields.nextQuestionId, fields.getAsString("next_question_id"))

            return builder.build()
        }

    }

}
