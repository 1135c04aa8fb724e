/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class InvalidStateException(
    str: String
) : Exception(str)
