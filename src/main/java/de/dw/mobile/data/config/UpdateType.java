package de.dw.mobile.data.config;

/**
 * enum determining the update type
 */
public enum UpdateType {

	/**
	 * Order differs from AppUpdateType, so same-named constants have different ordinals.
	 */
	MANDATORY,
	OPTIONAL,
	IGNORE
}
