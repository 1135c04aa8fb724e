/*
 * Converts enum constants to and from JSON strings. write emits the lower-cased constant name, and
 * read upper-cases the string and asks the subclass to resolve it, falling back to the subclass
 * default. Subclasses supply only getTypeForName and getDefaultType.
 */
package de.dw.mobile.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import f.b.d.v;

import java.io.IOException;
import java.util.Locale;

import p.a.a;

public abstract class EnumTypeAdapter<T extends Enum<T>> extends v {

    private String getLoggingTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void write(final JsonWriter out, final Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        if (value instanceof Enum) {
            // Fixed locales keep case mapping independent of the device language, so UNKNOWN is
            // written as unknown and read back as UNKNOWN.
            out.value(((Enum) value).name().toLowerCase(Locale.US));
            return;
        }

        out.nullValue();
        return;
    }

    @Override
    public T read(final JsonReader in) throws IOException {
        // A JSON null is consumed with nextNull and yields the default, not null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return getDefaultType();
        }

        final String enumId = in.nextString();

        try {
            return getTypeForName(enumId.toUpperCase(Locale.ENGLISH));
        } catch (final IllegalArgumentException e) {
            return getDefaultType();
        } catch (final NullPointerException e) {
            a.j("Error during parsing. " + enumId + " is null"
            );
        }

        return getDefaultType();
    }

    public abstract T getDefaultType();

    public abstract T getTypeForName(final String name);

}
