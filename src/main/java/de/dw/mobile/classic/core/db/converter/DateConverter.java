package de.dw.mobile.classic.core.db.converter;

import java.util.Date;

/**
 * Room converter of the classic database: dates are stored as epoch milliseconds.
 */
public class DateConverter {

    public long toTimestamp(Date date) {
        return date == null ? 0L : date.getTime();
    }

    public Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
