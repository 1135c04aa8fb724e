/*
 * Exposes the built-in annotation name that FunctionFilter.NotExcludedFilter checks when it
 * rejects functions.
 */
package app.descriptors;

import app.builtins.BuiltinNames;
import app.names.QualifiedName;

public final class ExcludedAnnotations {
    public static final QualifiedName annotation = BuiltinNames.Annotations.EXCLUDED;

    public static final QualifiedName getAnnotation() {
        return annotation;
    }
}
