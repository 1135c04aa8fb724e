/*
 * Adds an extension on NavController that forwards to AppBarNavigator.setupWithConfiguration.
 */
package app.navigation

import androidx.navigation.NavController

fun NavController.setupAppBar(appBarConfiguration: AppBarConfiguration): Boolean {
    return AppBarNavigator.setupWithConfiguration(this, appBarConfiguration)
}
