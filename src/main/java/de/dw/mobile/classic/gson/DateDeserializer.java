/*
 * Turns a JSON date into a Date: a number is read as epoch milliseconds, and any other primitive
 * is parsed as an ISO-8601 date-time with its offset.
 */
package de.dw.mobile.classic.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads the API's dates: epoch milliseconds as a number, or an ISO-8601 date-time string.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isNumber()) {
            // For example, 1000 is one second after the epoch.
            return new Date(value.getAsLong());
        }
        try {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value.getAsString()).toDate();
        } catch (IllegalArgumentException e) {
            // The parser's rejection is rethrown as a JsonParseException carrying the text.
            throw new JsonParseException("not a date: " + value.getAsString(), e);
        }
    }
}
