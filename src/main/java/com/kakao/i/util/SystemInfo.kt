package com.kakao.i.util

import android.os.Build
import androidx.annotation.Keep

/**
 * 클라이언트의 시스템 정보를 담는 class.
 * type 은 device: add, sdk: ads 를 사용.
 */
@Keep
open class SystemInfo {

    companion object {
        const val TYPE_DEVICE = "add"
        const val TYPE_SDK_APPLICATION = "ads"
    }

    /**
     * system type 을 반환한다.
     * system type 은 device: add, sdk: ads 가 있다.
     */
    open val type: String
        /**
         * Subclasses may override this. The base class always reports the SDK application type.
         */
        @SystemType get() = TYPE_SDK_APPLICATION


    /**
     * 단말의 model 명을 반환하며, ASCII 가 아닌 문자는 '*' 로 치환한다.
     */
    open val model: String
        get() = Build.MODEL.replace(Regex("[^\\p{ASCII}]"), "*")

    /**
     * 단말의 build ID 를 반환한다.
     */
    open val modelVersion: String
        get() = Build.ID


    open val advertisingId: String
        get() = ""

    /**
     * SOURCE retention drops the annotation after compilation, so it only marks the getter at
     * source level.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Keep
    annotation class SystemType
}
