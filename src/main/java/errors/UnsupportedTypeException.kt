/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class UnsupportedTypeException(
    msg: String
) : Exception(msg)
