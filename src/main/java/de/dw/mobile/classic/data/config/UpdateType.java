/*
 * Update levels for UpdateData; an UpdateData whose type is never set reports IGNORE.
 */
package de.dw.mobile.classic.data.config;

public enum UpdateType {
  MANDATORY,
  OPTIONAL,
  IGNORE;
}
