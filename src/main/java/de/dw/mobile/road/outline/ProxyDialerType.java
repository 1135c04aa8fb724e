/*
 * Names the two kinds of proxy dialer, SMART and WITH_SS_KEY.
 */
package de.dw.mobile.road.outline;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProxyDialerType {
    SMART,
    WITH_SS_KEY;

    /**
     * Built once from values(); getEntries returns it unchanged.
     */
    private static final EnumEntries<ProxyDialerType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProxyDialerType> getEntries() {
        return $ENTRIES;
    }
}
