/*
 * Blends two coordinates by a fraction. Spherical moves along the great-circle arc: it turns both
 * points into unit vectors, weights them with slerp coefficients and converts the sum back to
 * latitude and longitude. A fraction of 0 gives a and 1 gives b.
 */
package com.melrerel.utils;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {

    LatLng interpolate (float fraction , LatLng a , LatLng b);
    public class Spherical implements LatLngInterpolator{

        @Override
        public LatLng interpolate(float fraction,LatLng a,LatLng b) {
            double fromLatitute = Math.toRadians(a.latitude);
            double fromLongitude  = Math.toRadians(a.longitude);
            double toLatitude = Math.toRadians(b.latitude);
            double toLongitude = Math.toRadians(b.longitude);

            double fromCos =Math.cos(fromLatitute);
            double toCos = Math.cos(toLatitude);
            // The central angle in radians, in the range 0 to π.
            double t  = computeAngleBetween(fromLatitute,fromLongitude,toLatitude,toLongitude);
            double sinT = Math.sin(t);
            // sin(t) is near zero when the points almost coincide or are almost antipodal. Both
            // cases return a, which avoids dividing by nearly zero below.
            if (sinT < 1e-6) {
                return a;
            }

            double ka,kb;
            // These are the slerp weights. For fraction 0.5 and t = π/2, ka = kb = sin(π/4)/1 ≈
            // 0.707, which gives the arc's midpoint.
            ka=Math.sin((1-fraction)*t)/sinT;
            kb=Math.sin((fraction)*t)/sinT;

            double x = ka*fromCos*Math.cos(fromLongitude) + kb*toCos*Math.cos(toLongitude);
            double y = ka*fromCos*Math.sin(fromLongitude) + kb*toCos*Math.sin(toLongitude);
            double z = ka*Math.sin(fromLatitute) + kb*Math.sin(toLatitude);

            // Converting 3D cartesian coordinate into Latitude & Longitude
            double latatute = Math.atan2(z,Math.sqrt(x*x+y*y));
            // atan2 keeps the longitude in the range −π to π, so paths crossing the antimeridian
            // wrap correctly.
            double longitute = Math.atan2(y,x);

            return new LatLng(Math.toDegrees(latatute),Math.toDegrees(longitute));
        }

        private double computeAngleBetween(double fromlatitute, double fromLongitude, double tolatitute, double tolongitute) {

            double dLat = fromlatitute - tolatitute;
            double dLon = fromLongitude - tolongitute;

            double first = Math.pow(Math.sin(dLat/2),2);
            double second = Math.pow(Math.sin(dLon /2),2);
            // This is the haversine formula: 2·asin(√(sin²(dLat/2) + cos φ1·cos φ2·sin²(dLon/2))).
            return 2* Math.asin(Math.sqrt(first+Math.cos(fromlatitute)*Math.cos(tolatitute)*second));

        }


    }
}
