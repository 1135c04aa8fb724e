/*
 * Picks a concrete class for a polymorphic JSON object by reading a label from a named field and
 * looking it up in a table filled by registerSubtype. On the way out, it adds that label to the
 * serialized subclass. Deserialization tries the primary field first and falls back to the
 * secondary field only when the primary is absent. The registry must be complete before use, since
 * unknown labels yield null on read and unknown classes throw on write.
 */
package de.dw.mobile.classic.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import logging.Logger;

/**
 * Adapter that manages a type hierarchy. It de/serializes the specified base class including the type name as a
 * specified field.
 */
public final class RuntimeTypeAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T>
{

    private final Class<?> baseType;

    private final String typeFieldServiceName;
    private final String typeFieldName;
    /**
     * The two maps mirror each other so lookups work in both directions; registerSubtype is their
     * only writer and keeps them in step, with insertion order kept as registration order.
     */
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<>();

    public RuntimeTypeAdapter(Class<?> baseType, String typeFieldName,
                              String typeFieldServiceName)
    {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
        this.typeFieldServiceName = typeFieldServiceName;
    }

    /**
     * Creates a new runtime type adapter for {@code baseType} using "type"
     * as the type field and "serviceName" as the fallback field.
     */
    public static <T> RuntimeTypeAdapter<T> create(Class<T> baseType)
    {
        return new RuntimeTypeAdapter<>(baseType, "type", "serviceName");
    }

    public static <T> RuntimeTypeAdapter<T> create(Class<T> baseType, String typeFieldName,
                                                   String typeFieldServiceName)
    {
        return new RuntimeTypeAdapter<>(baseType, typeFieldName, typeFieldServiceName);
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        JsonElement labelElement = json.getAsJsonObject().get(typeFieldName);

        if (labelElement == null)
        {
            // Consulted only when the primary field is missing entirely; an object whose type is
            // present but unregistered never falls back. With the defaults from create, an object
            // with serviceName Twitter and no type field resolves to the Twitter label.
            labelElement = json.getAsJsonObject().get(typeFieldServiceName);
            if (labelElement == null)
            {
                throw new JsonParseException("cannot deserialize " + typeOfT + " because it does not define a field named "
                        + typeFieldName);
            }
        }

        String label = labelElement.getAsString();
        Class<?> subtype = labelToSubtype.get(label);
        if (subtype == null)
        {
            Logger.warn("cannot deserialize " + baseType + " subtype named "
                    + label + "; did you forget to register a subtype?");

            // An unregistered label does not fail parsing: the warning is logged and the element
            // becomes null, so callers holding lists of the base type may see null entries.
            return null;
        }

        return context.deserialize(json, subtype);
    }

    public void registerSubtype(Class<? extends T> type)
    {
        registerSubtype(type, type.getSimpleName());
    }

    public void registerSubtype(Class<? extends T> type, String label)
    {
        if (subtypeToLabel.containsKey(type) || labelToSubtype.containsKey(label))
        {
            throw new IllegalArgumentException("types and labels must be unique");
        }

        labelToSubtype.put(label, type);
        subtypeToLabel.put(type, label);
    }

    @Override
    public JsonElement serialize(T value, Type type, JsonSerializationContext context)
    {
        Class<?> subtype = value.getClass();
        // Lookup uses the exact runtime class, so a subclass of a registered type is not found and
        // triggers the exception below.
        String label = subtypeToLabel.get(subtype);
        if (label == null)
        {
            throw new IllegalArgumentException("cannot serialize " + subtype.getName()
                    + "; did you forget to register a subtype?");
        }

        JsonObject jsonObject = context.serialize(value, subtype).getAsJsonObject();

        if (jsonObject.has(typeFieldName))
        {
            throw new IllegalArgumentException("cannot serialize " + subtype.getName()
                    + " because it already defines a field named " + typeFieldName);
        }

        // A fresh object is built so the label field comes first, followed by the subclass's own
        // fields in their original order.
        JsonObject clone = new JsonObject();
        clone.add(typeFieldName, new JsonPrimitive(label));
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet())
        {
            clone.add(e.getKey(), e.getValue());
        }
        return clone;
    }
}
