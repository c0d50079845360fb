/*
 * Both public methods go through firstLeg, which reads routes[0].legs[0]. A missing key or an
 * empty routes or legs array throws JSONException to the caller instead of giving a partial
 * result.
 */
package com.melrerel.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads a directions reply: the first leg of the first route.
 */
public class DataParser {

    /**
     * The encoded polyline of each step of the leg, in order.
     */
    public String[] parseDirections(String jsonData) throws JSONException {
        JSONArray steps = firstLeg(jsonData).getJSONArray("steps");
        // Sized by the number of steps, so a leg with no steps gives an empty array. Element i
        // holds step i's points string, still encoded.
        String[] polylines = new String[steps.length()];
        for (int i = 0; i < steps.length(); i++) {
            polylines[i] = steps.getJSONObject(i).getJSONObject("polyline").getString("points");
        }
        return polylines;
    }

    /**
     * The leg's duration and distance texts under the keys "duration" and "distance".
     */
    public HashMap<String, String> DistAndDir(String jsonData) throws JSONException {
        JSONObject leg = firstLeg(jsonData);
        HashMap<String, String> map = new HashMap<>();
        // Keeps only the readable text of each value and drops the numeric one.
        map.put("duration", leg.getJSONObject("duration").getString("text"));
        map.put("distance", leg.getJSONObject("distance").getString("text"));
        return map;
    }

    private JSONObject firstLeg(String jsonData) throws JSONException {
        return new JSONObject(jsonData).getJSONArray("routes").getJSONObject(0)
                .getJSONArray("legs").getJSONObject(0);
    }
}
