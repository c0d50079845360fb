/*
 * Downloads a directions response on a background thread, then on the UI thread draws its routes
 * on the map and adds a marker at a given position showing duration and distance. doInBackground
 * takes the map, URL string and LatLng from objects[0..2] and stores them in fields that
 * onPostExecute and displayDirection read later. DataParser turns the raw text into encoded
 * polyline strings and a map holding duration and distance.
 */
package com.melrerel.utils;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class GetDirectionsData extends AsyncTask<Object,String,String> {
    GoogleMap mMap;
    String url;
    String distance,duration;
    LatLng latLng;
    @Override
    protected String doInBackground(Object... objects) {
        // Starts empty so that a failed download passes an empty string to onPostExecute instead
        // of null.
        String AllData = "";
        // These casts run outside the try, so passing fewer than three arguments, or passing them
        // in the wrong order, throws instead of being logged.
        mMap= (GoogleMap) objects[0];
        url=(String)objects[1];
        latLng=(LatLng)objects[2];
        try{
            AllData=downloadUrl(url);
            Log.d("DownloadTask","DownloadTask : "+AllData);
        }catch (Exception e){
            Log.d("Background Task",e.toString());
        }
        return AllData;
    }
    @Override
    protected void onPostExecute(String s) {
        // If parsing throws, duration and distance keep their previous values (null on first use),
        // and the marker below is still added with that text.
        try{
            DataParser dataParser=new DataParser();
            displayDirection(dataParser.parseDirections(s));
            HashMap<String, String> map=dataParser.DistAndDir(s);
            duration=map.get("duration");
            distance=map.get("distance");
        }catch (Exception e){
            e.printStackTrace();
        }

        // This runs whatever the parse outcome, and it relies on mMap and latLng having been set
        // by doInBackground.
        MarkerOptions marker=new MarkerOptions();
        marker.position(latLng);
        marker.title("Duration :" + duration);
        marker.snippet("Distance " + distance);
        mMap.addMarker(marker);
    }
    public void displayDirection(String[] directionsList){
        int count=directionsList.length;
        for (int i = 0; i <count ; i++) {
            PolylineOptions optionsPolyline=new PolylineOptions();
            optionsPolyline.color(Color.RED);
            optionsPolyline.width(10);
            optionsPolyline.addAll(PolyUtil.decode(directionsList[i]));
            mMap.addPolyline(optionsPolyline);
        }
    }
    /**
     * Returns the whole body joined into one string, because readLine strips line breaks. Any
     * failure inside the try is logged, and whatever data holds by then, usually empty, is
     * returned. Only the close call in finally can throw the declared IOException.
     */
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("Exception on download", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
}
