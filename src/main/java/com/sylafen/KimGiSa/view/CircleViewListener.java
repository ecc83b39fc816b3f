package com.sylafen.KimGiSa.view;

/** Hears that the circle of a {@link CircleView} finished drawing. */
public interface CircleViewListener {
    void completeCircle();
}
