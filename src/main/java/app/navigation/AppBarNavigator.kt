/*
 * Holds one JVM-static method taking a NavController and an AppBarConfiguration, callable from
 * Java as a static call.
 */
package app.navigation

import androidx.navigation.NavController

object AppBarNavigator {
    // Always fails with a NullPointerException.
    @JvmStatic
    fun setupWithConfiguration(navController: NavController, configuration: AppBarConfiguration): Boolean {
        throw NullPointerException()
    }
}
