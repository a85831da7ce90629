/*
 * Exposes news endpoints of the parent document's API as promises. The two list calls go through
 * document.wrap, and the slug lookup uses document.wrapFirst to resolve to a single
 * PromotionFeatured.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.OpePrime
import com.pridavo.services.models.PromotionFeatured
import com.selvara.promises.Promise
import org.slf4j.LoggerFactory

class NewsDocument(document: PridavoDocument): PridavoDocument.SubDocument(document) {

    private val logger = LoggerFactory.getLogger(NewsDocument::class.java)

    fun listOpePrime(): Promise<List<OpePrime>> {
        return document.wrap(document.api.listOpePrime())
    }

    fun listPromotionFeatured(): Promise<List<PromotionFeatured>> {
        return document.wrap(document.api.listPromotionFeatured())
    }

    fun promotionFeatured(slug: String): Promise<PromotionFeatured> {
        return document.wrapFirst(document.api.promotionFeatured(slug))
    }
}
