package com.sylafen.KimGiSa.adapter;

/** Hears a view of the blackbox record list tapped; the same callback as {@link ErrorReportItemClickListener}. */
public interface BlackboxRecordClickListener extends ErrorReportItemClickListener {
}
