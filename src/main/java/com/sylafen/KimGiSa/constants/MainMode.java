/*
 * Pairs each main-screen mode with an integer code and converts a stored code back to its mode.
 */
package com.sylafen.KimGiSa.constants;

/** 메인 화면 모드
 * - 0(beehive)
 * - 1(list)
 * - 2(map)
 */
public enum MainMode {
    BEEHIVE(0),
    LIST(1),
    MAP(2);

    private int value;

    MainMode(int value) {
        this.value = value;
    }


    public final int getValue() {
        return value;
    }

    /**
     * Any code outside 0 to 2, for example 5, falls back to BEEHIVE, the same mode as code 0.
     */
    public static MainMode toMainMode(int value) {

        MainMode[] actions = MainMode.values();
        for (MainMode act : actions) {
            if (act.value == value) {
                return act;
            }
        }

        return BEEHIVE;
    }
}
