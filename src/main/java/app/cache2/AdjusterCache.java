/*
 * Lazily creates one Adjuster per integer profile key and stores it in a SparseArray, so later
 * calls for that key return the same instance until reset clears them all.
 */
package app.cache2;

import android.util.SparseArray;

import adjust.Adjuster;

/**
 * Adjuster 객체만 모아두는 캐시
 */
public final class AdjusterCache {
    private final SparseArray<Adjuster> adjusters = new SparseArray<>();

    public Adjuster getAdjuster(int profile) {
        Adjuster adjuster = adjusters.get(profile);
        if (adjuster == null) {
            adjuster = new Adjuster(9223372036854775806L);
            adjusters.put(profile, adjuster);
        }
        return adjuster;
    }

    public void reset() {
        adjusters.clear();
    }

}
