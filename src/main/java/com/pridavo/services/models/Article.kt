/*
 * Stores one article as a Realm object with read-only getters, and turns a REST resource into an
 * Entity describing it. Mapper pulls snake_case values from the resource, defaults the two flags
 * to false, and joins the category_ids array into one comma-separated string. getCategoryIds
 * splits that string back into a list, while getJoinedCategoryIds returns it unchanged. The names
 * in Fields equal the property names, and Mapper uses them as the entity field keys.
 */
package com.pridavo.services.models

import android.text.TextUtils
import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Arrays
import java.util.Date

open class Article : RealmObject() {

    @PrimaryKey
    var identifier: String = ""
        private set
    private var subjectId: String? = null
    private var title: String? = null
    private var excerpt: String? = null
    private var text: String? = null
    private var updateDate: Date? = null
    private var featured: Boolean = false
    private var contact: Boolean = false
    private var slug: String? = null
    private var categoryIds: String? = null

    /**
     * Every string property, including the key, starts empty rather than null; updateDate stays
     * null and the flags start false.
     */
    init {
        identifier = ""
        subjectId = ""
        title = ""
        excerpt = ""
        text = ""
        slug = ""
        categoryIds = ""
    }

    fun getSubjectId(): String? {
        return subjectId
    }

    fun getTitle(): String? {
        return title
    }

    fun getExcerpt(): String? {
        return excerpt
    }

    fun getText(): String? {
        return text
    }

    fun getUpdateDate(): Date? {
        return updateDate
    }

    fun getFeatured(): Boolean {
        return featured
    }

    fun getContact(): Boolean {
        return contact
    }

    // Category identifiers are stored as a single comma-separated string.
    open fun getCategoryIds(): List<String> {
        // The empty check matters because splitting an empty string would give one empty id.
        // Otherwise "3,7" becomes ["3", "7"]; Arrays.asList returns a fixed-size list, so callers
        // cannot add to it.
        return if (categoryIds == null || categoryIds!!.length == 0) {
            ArrayList<String>()
        } else Arrays.asList(*categoryIds!!.split(",").toTypedArray())

    }

    fun getSlug(): String? {
        return slug
    }

    fun getJoinedCategoryIds(): String? {
        return categoryIds
    }

    interface Fields {
        companion object {
            val identifier = "identifier"
            val subjectId = "subjectId"
            val title = "title"
            val excerpt = "excerpt"
            val text = "text"
            val updateDate = "updateDate"
            val featured = "featured"
            val contact = "contact"
            val slug = "slug"
            val categoryIds = "categoryIds"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fieldValues = resource.fields()

            val builder = Entity.Builder(Article::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.subjectId, fieldValues.getAsString("subject_id"))
                    .putField(Fields.title, fieldValues.getAsString("title"))
                    .putField(Fields.excerpt, fieldValues.getAsString("excerpt"))
                    .putField(Fields.text, fieldValues.getAsString("text"))
                    .putField(Fields.updateDate, fieldValues.getAsString("update_time"))
                    .putField(Fields.featured, fieldValues.getAsBoolean("featured", false))
                    .putField(Fields.contact, fieldValues.getAsBoolean("contact", false))
                    .putField(Fields.slug, fieldValues.getAsString("slug"))

            // Category ids are stored only when the array is present and non-empty; otherwise the
            // field is left out of the entity. For example, ["3", "7"] is joined to "3,7", the
            // form getCategoryIds expects.
            val categoryIds = fieldValues.getAsStringArray("category_ids")
            if (categoryIds != null && categoryIds.size > 0) {
                builder.putField(Fields.categoryIds, TextUtils.join(",", categoryIds))
            }

            return builder
                    .build()
        }
    }
}
