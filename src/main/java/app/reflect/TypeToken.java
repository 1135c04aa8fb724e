/*
 * Holds a generic type at runtime so Gson can deserialize parameterized types such as lists of
 * models. A token comes either from an anonymous subclass, whose generic superclass supplies the
 * type argument, or from an explicit Type. Both paths canonicalize the type, derive its raw class
 * and cache its hash during construction. Equality compares the captured types, not the token
 * classes.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type type;
    public final int hash;

    public TypeToken() {
        // Must run first, because the raw type and the hash are both derived from it.
        this.type = this.captureType();
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize((Type) Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeToken<T> fromClass(Class<T> type) {
        return new TypeToken<>(type);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<>(type);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    public final Type captureType() {
        Type superclass = this.getClass().getGenericSuperclass();
        // For new TypeToken<List<Language>>(){}, the generic superclass is
        // TypeToken<List<Language>>, so List<Language> is returned and the raw type becomes List.
        if (superclass instanceof ParameterizedType parameterized) {
            if (parameterized.getRawType() == TypeToken.class) {
                return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        } else if (superclass == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public final boolean equals(Object o) {
        // Two tokens for the same type are equal even when they come from different anonymous
        // subclasses.
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    public final int hashCode() {
        return this.hash;
    }

    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
