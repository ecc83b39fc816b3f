package com.sylafen.KimGiSa.adapter;

/** A preview frame rate range the camera offers ({min, max} in frames per 1000 s), and whether it is chosen. */
public class FrameRateItem {
    private final int[] range;
    private boolean checked;

    public FrameRateItem(int[] range, boolean checked) {
        this.range = range;
        this.checked = checked;
    }

    public int[] getRange() {
        return range;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
