/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class ResolutionException(
    msg: String
) : Exception(msg)
