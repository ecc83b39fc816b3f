/*
 * Two navigation kinds: a normal one and a B2B one.
 */
package com.sylafen.KimGiSa.constants;

public enum NaviType {
    NORMAL,
    B2B
}
