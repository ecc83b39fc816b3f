package com.sylafen.KimGiSa.view.beehive;

/** What the beehive reports to its screen. */
public interface BeehiveListener {
    void beehiveChangeUI(boolean isEditMode);

    void beehiveSelectedDestination(BeehiveCell cell, boolean isDoubleTap);

    void beehiveSelectedDestinationTwoTouch(BeehiveCell startCell, BeehiveCell endCell);

    void beehiveChangeCheckState();
}
