package de.dw.mobile.classic.core.db.converter;

import com.google.gson.Gson;

import de.dw.mobile.classic.data.tracking.TrackingInfo;

/**
 * Room converter of the classic database: a TrackingInfo is stored as its JSON.
 */
public class TrackingInfoConverter {

    private final Gson gson = new Gson();

    public String serialize(TrackingInfo trackingInfo) {
        return trackingInfo == null ? null : gson.toJson(trackingInfo);
    }

    public TrackingInfo deserialize(String json) {
        return json == null ? null : gson.fromJson(json, TrackingInfo.class);
    }
}
