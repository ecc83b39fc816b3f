package com.sylafen.KimGiSa.view.beehive;

/** Told each time the beehive's touch state changes (drag, zoom, fling, zoom animation). */
interface BeehiveStateListener {
    void onStateChanged(BeehiveView.State state);
}
