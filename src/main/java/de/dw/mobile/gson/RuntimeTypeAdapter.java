/*
 * Handles a polymorphic base type by tagging each registered subtype with a string label.
 * Registration fills two maps that must stay inverse to each other. deserialize reads the label
 * from the element and delegates to the context with the mapped subtype, while serialize delegates
 * the other way and then adds the label. Subtypes must be registered before any conversion, since
 * both directions look only in those maps.
 */
package de.dw.mobile.gson;

import f.b.d.j_2;
import f.b.d.k_2;
import f.b.d.l_2;
import f.b.d.o_2;
import f.b.d.p_2;
import f.b.d.q;
import f.b.d.r;
import f.b.d.s;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import p.a.a;

public final class RuntimeTypeAdapter<T> implements s<T>, k_2<T> {
    private final Class<?> baseType;
    private final String typeFieldServiceName;
    private final String typeFieldName;
    /**
     * These insertion-ordered maps are kept inverse to each other, and registerSubtype is their
     * only writer.
     */
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<String, Class<?>>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<Class<?>, String>();

    public RuntimeTypeAdapter(Class<?> baseType, String typeFieldName, final String typeFieldServiceName) {
        this.typeFieldServiceName = typeFieldServiceName;
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    /**
     * Uses type as the label field and serviceName as the fallback field.
     */
    public static <T> RuntimeTypeAdapter<T> create(Class<T> baseType) {
        return new RuntimeTypeAdapter(baseType, "type", "serviceName");
    }

    public static <T> RuntimeTypeAdapter<T> create(Class<T> baseType, String typeFieldName, String typeFieldServiceName) {
        return new RuntimeTypeAdapter(baseType, typeFieldName, typeFieldServiceName);
    }

    public void registerSubtype(Class<? extends T> type) {
        this.registerSubtype(type, type.getSimpleName());
    }

    public void registerSubtype(Class<? extends T> type, String label) {
        // Both the class and the label must be new. A duplicate of either throws and leaves both
        // maps unchanged; for example, registering a second class under Image fails.
        if (!this.subtypeToLabel.containsKey(type) && !this.labelToSubtype.containsKey(label)) {
            this.labelToSubtype.put(label, type);
            this.subtypeToLabel.put(type, label);
        } else {
            throw new IllegalArgumentException("types and labels must be unique");
        }
    }

    @Override
    public T deserialize(l_2 jsonElement, Type type, j_2 deserializationContext) throws p_2 {
        // the label is read from the type field, falling back to the service name field
        l_2 labelJsonElement = jsonElement.e().q(this.typeFieldName);
        if (labelJsonElement == null) {
            labelJsonElement = jsonElement.e().q(this.typeFieldServiceName);
            if (labelJsonElement == null) {
                throw new p_2("cannot deserialize " + type + " because it does not define a field named " + this.typeFieldName);
            }
        }

        String label = labelJsonElement.g();
        // The lookup is an exact, case-sensitive string match, so image would not find a class
        // registered as Image.
        Class subtype = this.labelToSubtype.get(label);
        if (subtype == null) {
            a.j("cannot deserialize " + this.baseType + " subtype named " + label + "; did you forget to register a subtype?"
            );
            // An unregistered label yields null rather than an exception, so callers can receive
            // null elements.
            return null;
        } else {
            return deserializationContext.a(jsonElement, subtype);
        }
    }

    @Override
    public l_2 serialize(T src, Type typeOfSrc, r context) {
        // The lookup uses the exact runtime class, so an unregistered subclass of a registered
        // subtype still throws.
        Class srcType = src.getClass();
        String label = this.subtypeToLabel.get(srcType);
        if (label == null) {
            throw new IllegalArgumentException("cannot serialize " + srcType.getName() + "; did you forget to register a subtype?"
            );
        } else {
            o_2 jsonObject = context.b(src, srcType).e();
            // A subtype with its own field under typeFieldName is rejected, because that field
            // would clash with the label.
            if (jsonObject.s(this.typeFieldName)) {
                throw new IllegalArgumentException("cannot serialize " + srcType.getName() + " because it already defines a field named " + this.typeFieldName
                );
            } else {
                // The label is passed to clone before any entry of the serialized object is.
                o_2 clone = new o_2();
                clone.l(this.typeFieldName, new q(label));
                Iterator iterator = jsonObject.n().iterator();

                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    clone.l((String) e.getKey(), (l_2) e.getValue());
                }

                return clone;
            }
        }
    }
}
