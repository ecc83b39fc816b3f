package com.sylafen.KimGiSa.view.beehive;

import android.graphics.Color;
import android.graphics.PointF;

import com.sylafen.KimGiSa.data.model.DestinationModel;

/**
 * One cell of the beehive. type: 0 a saved destination, 1 the current position (the centre cell),
 * 2 the add-destination cell shown while nothing is saved, 3 an ad banner. cellPos is the offset
 * from the centre in cell steps (multiples of 0.5).
 */
public class BeehiveCell {
    public int type;
    public DestinationModel destination;
    public PointF cellPos = new PointF(0, 0);
    /** A background drawable for the cell, or -1 for none. */
    public int beehiveResourceId = -1;
    /** The text colour over the background drawable. */
    public int beehiveTextColor = Color.WHITE;

    public BeehiveCell(int type, DestinationModel destination) {
        this.type = type;
        this.destination = destination;
    }
}
