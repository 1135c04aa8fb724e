/*
 * Declares how member information is fetched for a class descriptor: its property types, its
 * function names, its nested members, and the functions that share a given name. The nested
 * EmptyClassMembersProvider returns an empty collection from each of the four queries, whatever
 * arguments it gets. It fits wherever a provider is required but no members should be reported.
 */
package app.descriptors;

import app.collections.CollectionUtils;
import app.declarations.ClassDescriptor;
import app.declarations.FunctionDescriptor;
import app.declarations.MemberDescriptor;
import app.names.Name;
import app.types.TypeDescriptor;

import java.util.Collection;

public interface ClassMembersProvider {
    Collection<TypeDescriptor> getProperties(ClassDescriptor classDescriptor);
    Collection<Name> getFunctions(ClassDescriptor classDescriptor);
    Collection<MemberDescriptor> getNestedClasses(ClassDescriptor classDescriptor);
    Collection<FunctionDescriptor> getFunctionsByName(Name name, ClassDescriptor classDescriptor);

    final class EmptyClassMembersProvider implements ClassMembersProvider {
        /**
         * The class holds no state, so one shared instance can serve every caller.
         */
        public static final EmptyClassMembersProvider INSTANCE = new EmptyClassMembersProvider();

        @Override
        public Collection<TypeDescriptor> getProperties(ClassDescriptor classDescriptor) {
            return CollectionUtils.emptyList();
        }

        @Override
        public Collection<Name> getFunctions(ClassDescriptor classDescriptor) {
            return CollectionUtils.emptyList();
        }

        @Override
        public Collection<MemberDescriptor> getNestedClasses(ClassDescriptor classDescriptor) {
            return CollectionUtils.emptyList();
        }

        @Override
        public Collection<FunctionDescriptor> getFunctionsByName(Name name, ClassDescriptor classDescriptor) {
            return CollectionUtils.emptyList();
        }
    }
}
