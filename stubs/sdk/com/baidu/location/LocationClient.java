// Stand-in for the Baidu Location SDK: LocationClient hands on Android LocationManager fixes (GPS when the option opens
// it, and network) at the option's scan span to the registered listeners as BDLocation, converted from WGS84 to
// the option's coordinate type (bd09ll / gcj02 / wgs84). With a scan span below 1000 ms it hands on one fix.
// When an address is wanted and a Geocoder is present, city/district/street/address are filled in.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private long lastGpsFixAt;
    private boolean oneFixGiven;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handOn(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        oneFixGiven = false;
        if (locationManager == null) return;
        long minTime = option.scanSpan >= 1000 ? option.scanSpan : 0;
        Location newest = null;
        for (String provider : providers()) {
            // A provider that fails here is skipped silently, so with no permission no listener is
            // ever called. The Baidu Location SDK instead calls onReceiveLocation with an error
            // loc type.
            try {
                locationManager.requestLocationUpdates(provider, minTime, 0f, fixListener, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this provider gives no fixes
            }
        }
        if (newest != null) {
            final Location first = newest;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handOn(first);
                }
            });
        }
    }

    public void stop() {
        started = false;
        if (locationManager == null) return;
        try {
            locationManager.removeUpdates(fixListener);
        } catch (SecurityException e) {
            // nothing was requested
        }
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        List<String> all = locationManager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) wanted.add(LocationManager.GPS_PROVIDER);
        if (all.contains(LocationManager.NETWORK_PROVIDER)) wanted.add(LocationManager.NETWORK_PROVIDER);
        return wanted;
    }

    private void handOn(Location location) {
        if (!started || location == null) return;
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        long now = SystemClock.elapsedRealtime();
        if (gps) {
            lastGpsFixAt = now;
        } else if (lastGpsFixAt != 0 && now - lastGpsFixAt < 2L * Math.max(option.scanSpan, 1000)) {
            // a recent GPS fix is better than this network one
            return;
        }
        if (option.scanSpan < 1000) {
            // one fix only; the client stays started until stop()
            if (oneFixGiven) return;
            oneFixGiven = true;
            try {
                locationManager.removeUpdates(fixListener);
            } catch (SecurityException e) {
                // nothing was requested
            }
        }
        final BDLocation bd = toBDLocation(location, gps);
        if (option.needAddress && Geocoder.isPresent()) {
            final double lat = location.getLatitude(), lng = location.getLongitude();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fillAddress(bd, lat, lng);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(bd);
                        }
                    });
                }
            }, "LocationClient-geocoder").start();
        } else {
            dispatch(bd);
        }
    }

    private void dispatch(BDLocation bd) {
        for (BDAbstractLocationListener l : listeners) {
            l.onReceiveLocation(bd);
        }
    }

    private BDLocation toBDLocation(Location location, boolean gps) {
        LatLng wgs = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng out;
        String type = option.coorType == null ? "gcj02" : option.coorType.toLowerCase(Locale.US);
        if (type.equals("bd09ll")) {
            out = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs).convert();
        } else if (type.equals("wgs84")) {
            out = wgs;
        } else {
            out = CoordinateConverter.wgs84ToGcj02(wgs);
        }
        BDLocation bd = new BDLocation();
        bd.setLatitude(out.latitude);
        bd.setLongitude(out.longitude);
        if (location.hasAltitude()) bd.setAltitude(location.getAltitude());
        if (location.hasAccuracy()) bd.setRadius(location.getAccuracy());
        if (location.hasSpeed()) bd.setSpeed(location.getSpeed() * 3.6f);
        if (location.hasBearing()) bd.setDirection(location.getBearing());
        long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
        bd.setLocType(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        return bd;
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(BDLocation bd, double lat, double lng) {
        try {
            List<Address> found = new Geocoder(context, Locale.SIMPLIFIED_CHINESE).getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                bd.setAddress(a.getLocality(), a.getSubLocality(), a.getThoroughfare());
                bd.setAddrStr(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
            }
        } catch (Exception e) {
            // no address: the address fields stay null
        }
    }
}
