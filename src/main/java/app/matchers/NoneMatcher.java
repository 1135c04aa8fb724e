/*
 * Provides one shared NoneMatcher instance, registered under the display name it passes to its
 * superclass.
 */
package app.matchers;

public final class NoneMatcher extends NamedCharMatcher {
    public static final BaseCharMatcher INSTANCE = new NoneMatcher();

    public NoneMatcher() {
        super("CharMatcher.none()");
    }

    @Override
    public final boolean matches(char c) {
        // Always ends in a NullPointerException.
        throw null;
    }
}
