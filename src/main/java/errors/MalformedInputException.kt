/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class MalformedInputException(
    msg: String
) : Exception(msg)
