/*
 * A Realm-stored policy record, such as terms of a given type, that can be read back by type and
 * marked as accepted. The nested Mapper builds a Policy entity from a REST resource, using the
 * Fields constants as the stored field names. getPolicies runs a Realm query on the tosType field.
 * acceptPolicies sends the identifier of each given policy to the document's policy component.
 */
package com.pridavo.services.models;

import com.pridavo.services.documents.PridavoDocument;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Policy extends RealmObject {

    /**
     * The resource identifier becomes this primary key through Mapper.putKey, so a resource with
     * the same identifier maps to the same stored record.
     */
    @PrimaryKey
    private String identifier;
    private String title;
    private String documentUrl;
    private String externalUrl;
    private String tosType;
    /**
     * The Mapper puts no value for accepted, so it holds this default of false until setAccepted
     * changes it.
     */
    private Boolean accepted = false;

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getTosType() {
        return tosType;
    }

    public Boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean isAccepted) {
        this.accepted = isAccepted;
    }

    /**
     * Matches policyType exactly against the stored tosType, which the Mapper copies from
     * "tos_type". The returned RealmResults belong to the given Realm instance and can't be read
     * after that instance is closed.
     */
    public static List<Policy> getPolicies(Realm realm, String policyType) {

        RealmQuery<Policy> query = realm.where(Policy.class);
        query.equalTo(Policy.Fields.tosType, policyType);

        return query.findAll();
    }

    /**
     * The returned promise is already resolved with Unit. A null or empty list makes no
     * acceptPolicy call, and then pridavoDocument is never dereferenced.
     */
    public static Promise<Unit> acceptPolicies(final List<Policy> termsAndConditions, final PridavoDocument pridavoDocument) {
        Promise<Unit> promiseChain = new Promise<>(Unit.unit);
        if (termsAndConditions != null && !termsAndConditions.isEmpty()) {
            for (Policy policy : termsAndConditions) {
                pridavoDocument.policyDocument().acceptPolicy(policy.getIdentifier());
            }
        }
        return promiseChain;
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource resource, MapperFactory factory) throws FieldValues.ConversionError {
            FieldValues fields = resource.fields();

            // Server keys are renamed here: "document" goes to documentUrl and "external_url" to
            // externalUrl. The entity name must equal the Realm class name, which is why
            // getSimpleName is used.
            return new Entity.Builder()
                .name(Policy.class.getSimpleName())
                .putKey(Fields.identifier, resource.identifier())
                .putField(Fields.title, fields.getAsString("title"))
                .putField(Fields.documentUrl, fields.getAsString("document"))
                .putField(Fields.externalUrl, fields.getAsString("external_url"))
                .putField(Fields.tosType, fields.getAsString("tos_type"))
                .build();
        }
    }

    /**
     * Each constant must equal the Java field name it stands for, because Realm queries and entity
     * keys look fields up by these strings, so renaming a field means changing its constant too.
     */
    public static final class Fields {
        public static final String identifier = "identifier";
        public static final String title = "title";
        public static final String documentUrl = "documentUrl";
        public static final String externalUrl = "externalUrl";
        public static final String tosType = "tosType";
    }
}
