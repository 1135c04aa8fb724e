/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class IllegalArgumentsException(
    s: String
) : Exception(s)
