/*
 * Checks that dates sent by the server come out as the expected instants through two readers:
 * FieldValues.getAsDateTime, on fields decoded by the REST3 decoder, and the app's DateUtilsKt
 * conversions. Each expected value is built with DateTime.forInstant from epoch milliseconds in
 * the zone under test. The comparison is therefore between wall-clock fields in that zone.
 */
package com.selvara.rest3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.pridavo.services.utils.DateUtilsKt;
import hirondelle.date4j.DateTime;
import java.io.Reader;
import java.io.StringReader;
import java.util.TimeZone;
import org.junit.Test;

/** Dates as the server sends them, read by FieldValues (REST3) and by the app's DateUtils. */
public class DateConversionTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");

    /**
     * Sends the JSON through the same decoder path as a server response and keeps the fields of
     * the first resource; a top-level object, not an array, still yields a list to index.
     */
    private static FieldValues fields(final String json) throws Exception {
        Body body = new Body() {
            @Override public String contentType() { return "application/json"; }
            @Override public Reader stream() { return new StringReader(json); }
        };
        return new DecoderFactory().transformer(body).transform(body).get(0).fields();
    }

    @Test
    public void offsetsAndFractionsFixTheInstant() throws Exception {
        FieldValues values = fields("{\"fields\": {\"zulu\": \"2024-03-01T10:15:30Z\","
                + " \"colon\": \"2024-03-01T10:15:30+01:00\", \"micro\": \"2024-03-01T10:15:30.123456+00:00\","
                + " \"local\": \"2024-03-01 10:15:30\", \"epoch\": 1500000000, \"bad\": \"demain\"}}");

        // 1709288130000 is 2024-03-01 00:00Z (1709251200 s) plus 10:15:30 (36930 s), in
        // milliseconds; the +01:00 case below is 3600 s earlier.
        assertEquals(DateTime.forInstant(1709288130000L, UTC), values.getAsDateTime("zulu", UTC));
        assertEquals(DateTime.forInstant(1709284530000L, UTC), values.getAsDateTime("colon", UTC));
        assertEquals(DateTime.forInstant(1709288130123L, UTC), values.getAsDateTime("micro", UTC));
        // No offset: the wall-clock time is read in the zone asked for.
        assertEquals(DateTime.forInstant(1709284530000L, PARIS), values.getAsDateTime("local", PARIS));
        // A bare number is read as seconds since the epoch: 1500000000 becomes 1500000000000 ms.
        assertEquals(DateTime.forInstant(1500000000000L, UTC), values.getAsDateTime("epoch", UTC));

        assertThrows(FieldValues.ConversionError.class, () -> values.getAsDateTime("bad", UTC));
        // The same epoch number read in a zone other than UTC is expected to fail with
        // IllegalArgumentException, not ConversionError.
        assertThrows(IllegalArgumentException.class, () -> values.getAsDateTime("epoch", PARIS));
    }

    @Test
    public void bookingTimesAreShownInTheTargetZone() {
        DateTime paris = DateUtilsKt.convertToISO8601DateTime("2024-07-01T08:00:00Z", UTC, PARIS);
        assertEquals(DateTime.forInstant(1719820800000L, PARIS), paris);
        // 08:00Z in July falls in Paris summer time, UTC+2, so the hour read back is 10;
        // 1719820800 s is 2024-07-01 00:00Z plus 8 hours.
        assertEquals(Integer.valueOf(10), paris.getHour());
        // Text that is not ISO-8601 gives null here instead of throwing, unlike FieldValues above.
        assertNull(DateUtilsKt.convertToISO8601DateTime("01/07/2024", UTC, UTC));
        // A six-digit fraction is microseconds: only its milliseconds move the instant.
        assertEquals(DateTime.forInstant(1719813600123L, UTC), DateUtilsKt.convertToISO8601DateTime("2024-07-01T08:00:00.123456+0200", UTC, UTC));
        // Written in another zone than UTC, the time carries that zone's offset.
        assertEquals("2024-07-01T10:00:00+0200", DateUtilsKt.convertToISO8601String(paris, PARIS, PARIS));
    }
}
