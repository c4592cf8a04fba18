/*
 * Holds the current LocationModel in a static field, loaded lazily from UserDefaultUtils and
 * written back through it on every set.
 */
package com.quavetia.express.cache;

import com.quavetia.express.model.LocationModel;

public class Env {
    
    private static LocationModel currentLocation;

    /**
     * Passing null clears the field, but saveCurrentLocation skips null, so the next get reloads
     * the previously stored location.
     */
    public static void setCurrentLocation(LocationModel location) {
        currentLocation = location;
        saveEnv();
    }
    
    public static LocationModel getCurrentLocation() {
        // Falls back to a new LocationModel that is not saved, so callers never receive null.
        if (null == currentLocation) {
            currentLocation = UserDefaultUtils.loadCurrentLocation();
        }
        if (null == currentLocation) {
            currentLocation = new LocationModel();
        }
        return currentLocation;
    }

    
    private static void saveEnv() {
        UserDefaultUtils.saveCurrentLocation(currentLocation);
    }
}
