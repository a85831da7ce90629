/*
 * Checks that the JSON decoder builds Resources with their model and pk, nested ones included. It
 * also checks how the FieldValues getters treat nulls, wrong types and absent keys.
 */
package com.selvara.rest3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import org.junit.Test;

public class JSONDecoderTest {

    private static List<Resource> decode(final String json) throws Exception {
        Body body = new Body() {
            @Override public String contentType() { return "application/json"; }
            @Override public Reader stream() { return new StringReader(json); }
        };
        return new DecoderFactory().transformer(body).transform(body);
    }

    @Test
    public void nestedResourcesKeepTheirModelAndKey() throws Exception {
        List<Resource> resources = decode("[{\"pk\": 7, \"model\": \"carwash.station\", \"fields\": {"
                + "\"name\": \"Lyon Gerland\", \"latitude\": 45.73, \"rating\": null,"
                + "\"deals\": [{\"pk\": 3, \"model\": \"carwash.deal\", \"fields\": {\"discount_percentage\": 20}}]}}]");

        assertEquals(1, resources.size());
        Resource station = resources.get(0);
        assertEquals("carwash.station", station.model());
        // The numeric pk 7 comes back as the string "7".
        assertEquals("7", station.identifier());
        assertEquals("Lyon Gerland", station.fields().getAsString("name"));
        assertEquals(45.73, station.fields().getAsDouble("latitude"), 1e-9);
        // A JSON null gives null, not a ConversionError.
        assertNull(station.fields().getAsLong("rating"));
        // An inner object with pk and model is decoded as a Resource of its own, with its own
        // fields.
        Resource deal = station.fields().getAsResourceArray("deals").get(0);
        assertEquals("carwash.deal", deal.model());
        assertEquals(Long.valueOf(20), deal.fields().getAsLong("discount_percentage"));
    }

    @Test
    public void conversionsRefuseWhatTheyCannotRead() throws Exception {
        FieldValues fields = decode("{\"pk\": \"1\", \"fields\": {\"user\": {\"pk\": 2, \"model\": \"accounts.user\"}}}")
                .get(0).fields();

        // A nested object is refused by a number getter instead of being read as its pk.
        assertThrows(FieldValues.ConversionError.class, () -> fields.getAsLong("user"));
        // The required getter throws for an absent key, whereas the plain getter above gave null
        // for a JSON null.
        assertThrows(FieldValues.ConversionError.class, () -> fields.getAsRequiredLong("missing"));
    }
}
