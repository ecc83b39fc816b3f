package com.sylafen.KimGiSa.view.listener;

import com.sylafen.KimGiSa.constants.MainMode;

/** Hears the main screen's mode chosen in the menu bar. */
public interface MainModeSelectListener {
    void selectMode(MainMode mode);
}
