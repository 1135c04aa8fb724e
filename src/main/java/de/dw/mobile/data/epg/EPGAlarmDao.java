/*
 * Declares the storage operations for EPGAlarm records: reading all of them, those at one timeslot
 * or those between two, a count, inserts, deletes and removal by timeslot. It also offers every
 * alarm as an observable LiveData list.
 */
package de.dw.mobile.data.epg;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface EPGAlarmDao
{

    List<EPGAlarm> getAll();

    LiveData<List<EPGAlarm>> getAllBookMarkAsLiveData();

    List<EPGAlarm> getByTimeSlot(final long timeSlot);

    List<EPGAlarm> getByInterval(final long lowerTimeSlot, final long upperTimeSlot);

    int getCount();

    void insert(final EPGAlarm epgAlarm);

    void insert(final Object... epgAlarmArray);

    void delete(final Object epgAlarm);

    void removeByTimeSlot(final long timeSlot);

    void deleteAll();

}
