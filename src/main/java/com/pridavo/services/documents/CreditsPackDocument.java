/*
 * Fetches the credit packs through the parent document's API and, once they arrive, deletes from
 * the local Realm store every stored pack that the fetched list does not contain. The deletion
 * runs in an asynchronous Realm transaction started from the promise callback, and a failure there
 * is only logged, so it does not reject the promise that listCreditsPacks returned.
 */
package com.pridavo.services.documents;

import com.pridavo.services.models.CreditsPack;
import com.selvara.promises.Promise;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditsPackDocument extends PridavoDocument.SubDocument {
    private static Logger logger = LoggerFactory.getLogger(CreditsPackDocument.class);

    public CreditsPackDocument(PridavoDocument document) {
        super(document);
    }

    /**
     * list the credit packs and purge the local ones that are no longer returned
     */
    public Promise<List<CreditsPack>> listCreditsPacks() {
        return document.<CreditsPack>wrap(document.getApi().listCreditsPacks())
                .then(new Promise.OnResult<List<CreditsPack>>() {
                    @Override
                    public void onResult(List<CreditsPack> value) throws Exception {
                        // An empty reply skips the purge, so an empty list from the server leaves
                        // every stored pack in place instead of deleting them all.
                        if (value.size() > 0) {
                            deleteCreditsPackAsync(value);
                        }
                    }
                });
    }

    private void deleteCreditsPackAsync(final List<CreditsPack> result) {
        document.realm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CreditsPack> creditsPacks = realm.where(CreditsPack.class).findAll();
                for (CreditsPack i : creditsPacks) {
                    // Membership is decided by the list's contains, which uses CreditsPack equals;
                    // a pack found missing is then looked up again by identifier in this
                    // transaction's realm before it is deleted.
                    if (!result.contains(i)) {
                        CreditsPack pack = realm.where(CreditsPack.class)
                                .equalTo("identifier", i.getIdentifier())
                                .findFirst();
                        if (pack != null) {
                            pack.deleteFromRealm();
                        }
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                logger.error("failed to purge stations not in bound", error);
            }
        });
    }
}
