/*
 * Three update levels, declared in a different order from UpdateType, so their ordinals differ.
 */
package de.dw.mobile.classic.data.config;

public enum AppUpdateType {
    OPTIONAL,
    MANDATORY,
    IGNORE,
}
