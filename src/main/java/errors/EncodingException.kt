/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class EncodingException(
    s: String
) : Exception(s)
