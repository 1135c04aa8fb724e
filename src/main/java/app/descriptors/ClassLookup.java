/*
 * Declares lookups over class descriptors: whether a name applies to a qualified class, the class
 * that contains a class name, and a class's subclasses.
 */
package app.descriptors;

import app.declarations.ClassDescriptor;
import app.names.ClassName;
import app.names.Name;
import app.names.QualifiedName;

import java.util.Collection;

public interface ClassLookup {
    boolean isApplicable(QualifiedName klass, Name name);
    ClassDescriptor getContainingClass(ClassName element);
    Collection<ClassDescriptor> getSubclasses(QualifiedName klass);
}
