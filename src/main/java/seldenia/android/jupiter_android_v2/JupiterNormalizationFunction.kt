/*
 * Tracks running RSSI extremes and turns them into a normalization scale. The refresh functions
 * fold each BLE reading into size-bounded lists of the largest and smallest values, and the update
 * functions trim one extreme once a list reaches its size. calNormalizationScale divides a
 * standard range by the gap between the two lists' averages and appends the result to a history of
 * at most 20 entries. smoothNormalizationScale uses that history's length as the averaging window.
 * Every function copies its input list and returns a new one, so callers must keep the returned
 * list.
 */
package seldenia.android.jupiter_android_v2

import seldenia.android.jupiter_android_v2.pdr.exponentialMovingAverage
import kotlin.math.abs

/**
 * Keeps the `size` largest values by dropping the first occurrence of the minimum once the list
 * grows past size; e.g. [−70, −60] plus −65 with size 2 gives [−60, −65].
 */
fun appendAndKeepMax(inputArray: ArrayList<Int>, value: Int, size: Int): ArrayList<Int> {
    val tempArray = ArrayList(inputArray)
    tempArray.add(value)
    if (tempArray.size > size) {
        val miniElement = tempArray.minOrNull()
        val minIndex = tempArray.indexOf(miniElement)
        if (miniElement!=null && minIndex != -1) {
            tempArray.removeAt(minIndex)
        }
    }
    return tempArray
}

/**
 * Mirror of appendAndKeepMax: keeps the `size` smallest values by dropping the first occurrence of
 * the maximum.
 */
fun appendAndKeepMin(inputArray: ArrayList<Int>, value: Int, size: Int): ArrayList<Int> {
    val tempArray = ArrayList(inputArray)
    tempArray.add(value)
    if (tempArray.size > size) {
        val maxElement = tempArray.maxOrNull()
        val maxIndex = tempArray.indexOf(maxElement)
        if (maxElement!=null && maxIndex != -1) {
            tempArray.removeAt(maxIndex)
        }
    }
    return tempArray
}

/**
 * Example: a standard range of −90..−30 gives 60, and list averages of −50 and −80 give 30, so the
 * scale is 2.0 and is appended to the history.
 */
fun calNormalizationScale(standardMin: Int, standardMax: Int, minArray: ArrayList<Int>, maxArray: ArrayList<Int>, normalizationScaleQueue: ArrayList<Float>): Pair<Float, ArrayList<Float>> {
    val standardDiff = abs(standardMax - standardMin)
    val rssDiff = abs(maxArray.average() - minArray.average())
    val tempQueue = ArrayList(normalizationScaleQueue)

    val normalizationScale = (standardDiff/rssDiff).toFloat()
    val updatedScaleArray = updateScaleQueue(tempQueue, normalizationScale)

    return Pair(normalizationScale, updatedScaleArray)
}

/**
 * Returns −90 for an empty list instead of averaging nothing.
 */
fun getMaxRss(inputArray: ArrayList<Int>): Int {
    val tempArray = ArrayList(inputArray)
    return if (tempArray.isEmpty()) -90 else tempArray.average().toInt()
}

/**
 * Returns −60 for an empty list.
 */
fun getMinRss(inputArray: ArrayList<Int>): Int {
    val tempArray = ArrayList(inputArray)
    return if (tempArray.isEmpty()) -60 else tempArray.average().toInt()
}

fun refreshWardMaxRss(bleData: Map<String, Int>, wardMaxRss: ArrayList<Int>, size: Int): ArrayList<Int> {
    var tempArray = ArrayList(wardMaxRss)
    for (value in bleData.values) {
        // The first value goes straight in; every later value passes through the size-bounded
        // keep-max step.
        if(tempArray.isEmpty()){
            tempArray.add(value)
        }else{
            tempArray = appendAndKeepMax(tempArray, value, size)
        }
    }
    return tempArray
}

fun refreshWardMinRss(bleData: Map<String, Int>, wardMinRss: ArrayList<Int>, size: Int): ArrayList<Int> {
    var tempArray = ArrayList(wardMinRss)
    for (value in bleData.values) {
        if (value > -100) { // 해당 과정은 RSSI가 -100 이하인 것을 제외
            if(tempArray.isEmpty()){
                tempArray.add(value)
            } else{
                tempArray = appendAndKeepMin(tempArray, value, size)
            }
        }
    }
    return tempArray
}

fun smoothNormalizationScale(scale: Float, normalizationScaleQueue: ArrayList<Float>, preSmoothedNormalizationScale: Float): Float{
    // A one-entry history means this is the first scale, so it is returned unsmoothed. Otherwise
    // the history length is passed as the averaging window.
    return if(normalizationScaleQueue.size != 1){
        var smoothedNormalizationScale = exponentialMovingAverage(preSmoothedNormalizationScale, scale, normalizationScaleQueue.size)

        smoothedNormalizationScale
    } else{
        scale
    }
}

fun updateScaleQueue(buffer: ArrayList<Float>, scale: Float): ArrayList<Float> {
    val mutableBuffer = ArrayList(buffer)
    // Acts as a bounded FIFO: at 20 entries the oldest is removed before appending, so the list
    // never exceeds 20.
    if (mutableBuffer.size >= 20) {
        mutableBuffer.removeAt(0)
    }
    mutableBuffer.add(scale)
    return mutableBuffer
}

/**
 * Leaves the list unchanged below `size` entries; otherwise removes one copy of the largest value.
 */
fun updateWardMaxRss(inputArray: ArrayList<Int>, size: Int): ArrayList<Int>{
    val tempArray = ArrayList(inputArray)
    if (tempArray.size < size) {
        return tempArray
    }
    val maxElement = tempArray.maxOrNull()
    val minIndex = tempArray.indexOf(maxElement)

    if (maxElement!=null && minIndex != -1) {
        tempArray.removeAt(minIndex)
    }
    return tempArray
}

/**
 * Counterpart of updateWardMaxRss that removes one copy of the smallest value once the list holds
 * at least `size` entries.
 */
fun updateWardMinRss(inputArray: ArrayList<Int>, size: Int): ArrayList<Int>{
    val tempArray = ArrayList(inputArray)
    if (tempArray.size < size) {
        return tempArray
    }
    val miniElement = tempArray.minOrNull()
    val minIndex = tempArray.indexOf(miniElement)

    if (miniElement!=null && minIndex != -1) {
        tempArray.removeAt(minIndex)
    }
    return tempArray
}
