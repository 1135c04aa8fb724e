package de.dw.mobile.classic.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

import logging.Logger;

/**
 * Extends the raw TypeAdapter, so write takes Object and read's return type is narrowed to T.
 */
public abstract class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter
{

    @Override
    public void write(JsonWriter out, Object value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
        }
        else
        {
            if (value instanceof Enum)
            {
                // Constants are written in lower case with a fixed locale, e.g. UNKNOWN becomes
                // "unknown".
                out.value(((Enum) value).name().toLowerCase(Locale.US));
            }
            else
            {
                out.nullValue();
            }
        }
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public T read(JsonReader in) throws IOException
    {

        // A JSON null gives the default constant, never null.
        if (in.peek() == JsonToken.NULL)
        {
            in.nextNull();
            return getDefaultType();
        }

        String types = in.nextString();
        try
        {
            // Upper-casing maps "unknown" back to UNKNOWN. The fixed locale keeps the i/I mapping
            // the same on every device.
            return getTypeForName(types.toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException e)
        {
        }
        catch (NullPointerException nullPointerException)
        {
            Logger.warn("Error during parsing. "+ types + " is null");
        }

        // Reached for unmatched names, so bad input yields the default instead of an error.
        return getDefaultType();
    }

    /**
     * Returns the default type of the child class.
     *
     * @return default type.
     */
    public abstract T getDefaultType();

    /**
     * Returns the type for the passed name of the child class.
     *
     * @param name given type.
     * @return the enum constant assigned to the given name.
     */
    public abstract T getTypeForName(String name);

    /** Returns the class name of the child class. */
    private String getLoggingTag()
    {
        return getClass().getSimpleName();
    }

}
