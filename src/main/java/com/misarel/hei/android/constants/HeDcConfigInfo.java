/*
 * Holds one event of the DC configuration: its id, and a map from analytics network to the event
 * name that network logs.
 */
package com.misarel.hei.android.constants;

import java.util.Map;

/**
 * One event of the DC configuration: its id, and per analytics network the event name to log.
 */
public class HeDcConfigInfo {
    private final String eventId;
    private final Map<String, String> networkMap;

    public HeDcConfigInfo(String eventId, Map<String, String> networkMap) {
        this.eventId = eventId;
        // The map is kept as passed in, not copied, so later changes to it show through
        // getNetworkMap.
        this.networkMap = networkMap;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getNetworkMap() {
        return networkMap;
    }

    @Override
    public String toString() {
        return "HeDcConfigInfo{eventId=" + eventId + ", networkMap=" + networkMap + "}";
    }
}
