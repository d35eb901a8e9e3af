/*
 * Posted on the fragment's handler, it checks for the map view and then runs map setup,
 * orientation setup and the orientation manager, in that order.
 */
package com.gardevik.tms.fragment;

// Waits until the map view exists, then initialises the map
class MapReadyChecker implements Runnable {
    final MapFragment fragment;

    MapReadyChecker(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.mapFragment.getMapView() == null) {
            // It retries every 500 ms; the return keeps setup from running without a view.
            this.fragment.handler.postDelayed(this, 500);
            return;
        }
        this.fragment.initMap();
        this.fragment.initOrientation();
        this.fragment.orientationManager.start();
        // Drops any other queued post of this runnable once setup is done.
        this.fragment.handler.removeCallbacks(this);
    }
}
