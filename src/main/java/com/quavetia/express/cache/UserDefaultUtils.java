/*
 * Stores the current location as JSON text and a saved phone number as plain text under two keys
 * of one named preference file, reading and writing through AvqUtils.context with the application
 * context.
 */
package com.quavetia.express.cache;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;
import com.quavetia.express.model.LocationModel;

public class UserDefaultUtils {

    private static final String PreferenceName = "WEIKUEXPRESSPREFERENCE";
    
    private final static String PreferenceKey_CURRENTLOCATION = "KEY_CURRENTLOCATION";
    
    private final static String PreferenceKey_SAVEDPHONENUM = "PreferenceKey_SAVEDPHONENUM";
    
    /**
     * A null location writes nothing and leaves any older value in place, while a null JSON result
     * is stored as an empty string.
     */
    public static void saveCurrentLocation(LocationModel location) {
        if (location != null) {
            String value = location.encodeToJson();
            if (value==null)
                value = "";
            AvqUtils.context.writeToSPref(ContextUtils.getInstance().getApplicationContext(), PreferenceName, PreferenceKey_CURRENTLOCATION, value);
        }
    }
    
    public static LocationModel loadCurrentLocation() {
        String value = AvqUtils.context.readFromSPref(ContextUtils.getInstance().getApplicationContext(), PreferenceName, PreferenceKey_CURRENTLOCATION);
        // A null read yields null instead of a decoded model, which Env then replaces with an
        // empty LocationModel.
        return value == null ? null : LocationModel.decodeFromJson(value);
    }
    
    public static String loadSavedPhoneNum() {
        String value = AvqUtils.context.readFromSPref(ContextUtils.getInstance().getApplicationContext(), PreferenceName, PreferenceKey_SAVEDPHONENUM);
        return value;
    }
    
    /**
     * Unlike saveCurrentLocation, there is no null check; the value goes straight to writeToSPref.
     */
    public static void saveSavedPhoneNum(String value) {
        AvqUtils.context.writeToSPref(ContextUtils.getInstance().getApplicationContext(), PreferenceName, PreferenceKey_SAVEDPHONENUM, value);
    }
}
