package com.sylafen.KimGiSa.adapter;

/** Hears a view of the blackbox record list tapped; the same callback as {@link ItemClickListener2}. */
public interface OnItemClickListener2 extends ItemClickListener2 {
}
