/*
 * One FAQ entry: title, text, and an optional category or article.
 */
package com.pridavo.faq

import com.pridavo.services.models.Article
import com.pridavo.services.models.Category

data class Faq(val title: String, val text: String, val category: Category? = null, val article: Article? = null)
