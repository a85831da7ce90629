/*
 * Fetches one promotional campaign by id, resolving to the first item returned.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.PromotionalCampaign
import com.selvara.promises.Promise

fun PridavoDocument.readPromotionalCampaign(promotionalCampaignId: Long): Promise<PromotionalCampaign>
= wrapFirst(api.readPromotionalCampaign(promotionalCampaignId))
