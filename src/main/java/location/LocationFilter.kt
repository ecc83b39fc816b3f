/*
 * Decides whether each incoming location fix should be used, keeping the last accepted fix as
 * shared state. filtering rejects fixes with zero fields, poor accuracy at low speed, or very poor
 * accuracy. It then compares the reported speed with a speed estimated from displacement in KATEC
 * coordinates against the last accepted fix. fusedFiltering accepts GPS fixes outright and stores
 * them as the baseline, and sends other fixes through filtering. initialize clears the baseline,
 * so the next valid fix is accepted without a speed check.
 */
package location

import android.util.Log
import app.geo3.CoordinateConverter
import dalrator.core.IndoorLocation
import kotlin.math.abs
import kotlin.math.sqrt

class LocationFilter {
    private var lastData: IndoorLocation? = null

    fun initialize() {
        lastData = null
    }
    fun filtering(data: IndoorLocation): Boolean {
        val currentCoord = CoordinateConverter.WGS84ToKATEC(data.longitude, data.latitude)
        if (data.time == 0L || data.latitude == 0.0 || data.longitude == 0.0) {
            Log.i("kmlocation", "prefilter - data is 0")
            return false
        }
        //저속이면서 정확도 값이 14 초과이면 갱신하지 않음
        if (data.speed < 3f && data.accuracy > 14f) {
            Log.i("kmlocation", "prefilter - low speed, high accuracy")
            return false
        }
        //정확도 값이 90 초과이면 아예 갱신하지 않음
        if (data.accuracy > 90) {
            Log.i("kmlocation", "prefilter - high accuracy")
            return false
        }
        // The first valid fix has nothing to compare against, so it is accepted and becomes the
        // baseline.
        if(lastData == null){ //최초 데이터 적재
            lastData = data
            return true
        }else{ //이전 좌표와의 거리와 시간차로 속도(km/h) 추정
            val lastCoord = CoordinateConverter.WGS84ToKATEC(lastData!!.longitude, lastData!!.latitude)
            var speed = 0.0
            val timeDiff = data.time - lastData!!.time
            // Equal timestamps leave the estimate at 0, so the check below compares the reported
            // speed with zero. For example, 10 units moved over a time difference of 1000 gives 10
            // / 1000 * 1000 * 3.6 = 36.
            if (timeDiff != 0L) {
                speed =
                    sqrt((currentCoord.x - lastCoord.x) * (currentCoord.x - lastCoord.x) + (currentCoord.y - lastCoord.y) * (currentCoord.y - lastCoord.y)) /
                            timeDiff * 1000.0 * 3.6

            }
            // A rejected fix does not replace lastData, so the next fix is still measured against
            // the last accepted one.
            if(abs(data.speed - speed) > 50) {
                Log.i("kmlocation", "prefilter - move too fast, $data")
                return false
            }
            this.lastData = data
            return true
        }
    }
    fun fusedFiltering(data: IndoorLocation): Boolean {
        Log.i("kmlocation", "prefilter ${data.provider}")
        return if (data.provider.equals("gps")) {
            // GPS fixes skip every check and reset the baseline for later speed estimates.
            lastData = data
            (true)


        } else if(lastData == null) {
            filtering(data)
        } else {
            // Because time is a Long, this rejects a fix only when its timestamp equals or
            // precedes the stored one.
            if(data.time - this.lastData!!.time < 0.9) {
                return (false)
            }else {
                filtering(data)
            }
        }
    }
}
