package de.dw.mobile.data.config;

/**
 * enum to determine the type of update available
 */
public enum AppUpdateType {
	/**
	 * Ordinals follow this order, and UpdateType lists the same names in another order.
	 */
	OPTIONAL,
	MANDATORY,
	IGNORE
}
