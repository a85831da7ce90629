/*
 * Supplies RealmMerger instances that upsert lists of entities into the Realm described by the
 * stored configuration. Loading this class registers a Rest3 init handler that calls Realm.init
 * with the context it is given.
 */
package com.selvara.rest3.realm;

import android.content.Context;
import android.net.Uri;

import com.selvara.rest3.Entity;
import com.selvara.rest3.Rest3;
import com.selvara.rest3.Stack;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

public class MergerFactory implements Stack.Transformer.Factory<List<Entity>, List<Uri>> {

    static {
        Rest3.onInit(new Rest3.OnInitHandler() {
            @Override
            public void configure(Context context) {
                Realm.init(context);
            }
        });
    }

    public MergerFactory(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Stack.Transformer<List<Entity>, List<Uri>> transformer(List<Entity> input) {
        // The input is ignored, and each call gets a fresh merger, so that merger's model-class
        // cache starts empty.
        return new RealmMerger(configuration);
    }

    private final RealmConfiguration configuration;

}
