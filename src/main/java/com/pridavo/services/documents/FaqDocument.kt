/*
 * Fetches FAQ categories and articles through the parent document's API and returns them as
 * promises. When a list fetch returns at least one item, it also queues an async Realm transaction
 * that deletes every stored row of that type not contained in the fetched list. getArticle
 * resolves to the first result of a lookup by slug.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.Article
import com.pridavo.services.models.Category
import com.selvara.promises.Promise

class FaqDocument(document: PridavoDocument): PridavoDocument.SubDocument(document) {

    fun listCategories(): Promise<List<Category>> {
        return document.wrap<Category>(document.api.listFaqCategories()).then { result ->
            if (result.isNotEmpty()) {
                deleteCategoriesAsync(result)
            }
        }
    }

    private fun deleteCategoriesAsync(list: List<Category>) {
        // The transaction runs asynchronously, so deletion may still be pending after the promise
        // resolves.
        document.realm().executeTransactionAsync { realm ->
            realm.where(Category::class.java).findAll().forEach {
                if (!list.contains(it)) {
                    // The row is looked up again by identifier inside the transaction, and
                    // findFirst may yield null.
                    realm.where(Category::class.java)
                        .equalTo(Category.Fields.identifier, it.identifier)
                        .findFirst()
                        ?.deleteFromRealm()
                }
            }
        }
    }

    fun listArticles(): Promise<List<Article>> {
        return document.wrap<Article>(document.api.listFaqArticles()).then { result ->
            if (result.isNotEmpty()) {
                deleteArticlesAsync(result)
            }
        }
    }

    private fun deleteArticlesAsync(list: List<Article>) {
        document.realm().executeTransactionAsync { realm ->
            realm.where(Article::class.java).findAll().forEach {
                if (!list.contains(it)) {
                    realm.where(Article::class.java).equalTo(Article.Fields.identifier, it.identifier)
                        .findFirst()?.deleteFromRealm()
                }
            }
        }
    }

    fun getArticle(slug: String): Promise<Article> {
        return document.wrapFirst(document.api.getFaqArticle(slug))
    }
}
