/*
 * Lists the three states a proxy connection can report.
 */
package de.dw.mobile.road.outline;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProxyConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    FAILED;

    /**
     * Built once from values(), so getEntries returns this same list on every call.
     */
    private static final EnumEntries<ProxyConnectionStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProxyConnectionStatus> getEntries() {
        return $ENTRIES;
    }
}
