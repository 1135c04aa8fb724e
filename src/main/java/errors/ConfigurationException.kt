/*
 * Declares an Exception subclass whose only state is its message.
 */
package errors

class ConfigurationException(
    msg: String
) : Exception(msg)
