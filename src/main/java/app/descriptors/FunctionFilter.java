package app.descriptors;

import app.declarations.ClassDescriptor;
import app.declarations.FunctionDescriptor;

/**
 * Decides whether a function of a given class is accepted. NotExcludedFilter ignores the class and
 * rejects any function that carries the annotation named by ExcludedAnnotations. AcceptAllFilter
 * accepts every pair. Neither filter holds state, and each is shared as INSTANCE.
 */
public interface FunctionFilter {
    boolean isAccepted(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor);

    final class NotExcludedFilter implements FunctionFilter {
        public static final NotExcludedFilter INSTANCE = new NotExcludedFilter();

        @Override
        public boolean isAccepted(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor) {
            // Only the function's own annotations are checked, so a class carrying the annotation
            // does not reject its functions.
            return !functionDescriptor.getAnnotations().hasAnnotation(ExcludedAnnotations.getAnnotation());
        }
    }

    final class AcceptAllFilter implements FunctionFilter {
        public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

        @Override
        public boolean isAccepted(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor) {
            return true;
        }
    }
}
