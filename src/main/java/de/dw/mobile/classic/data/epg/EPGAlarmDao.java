/*
 * Storage operations for EPGAlarm records: insert one or many, delete by item, timeslot or all,
 * count, look up by exact timeslot or a min/max range, and observe the full list as LiveData.
 */
package de.dw.mobile.classic.data.epg;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface EPGAlarmDao {

	void insert(EPGAlarm epgAlarm);

	void insert(EPGAlarm... item);

	void delete(EPGAlarm item);

	void removeByTimeSlot(long timeSlot);

	List<EPGAlarm> getAll();

	List<EPGAlarm> getByTimeSlot(final long timeSlot);

	void deleteAll();

	LiveData<List<EPGAlarm>> getAllBookMarkAsLiveData();

	List<EPGAlarm> getByInterval(final long timeSlotMin, final long timeSlotMax);

	int getCount();
}
