/*
 * Holds two nullable strings, fid and authToken, as a value type with generated equals, hashCode
 * and copy.
 */
package app.firebase

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
