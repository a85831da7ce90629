/*
 * Narrows a Realm station query by adding conditions, returning it for chaining.
 */
package com.pridavo.services.query;

import com.pridavo.services.models.Station;

import io.realm.RealmQuery;

public interface StationQueryFilter {

    RealmQuery<Station> getQuerySet(RealmQuery<Station> realm);
}
