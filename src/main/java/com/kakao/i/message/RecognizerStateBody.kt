/*
 * Recognizer state body whose wakeword is serialized under the JSON key "wuw".
 */
package com.kakao.i.message

import com.google.gson.annotations.SerializedName

class RecognizerStateBody : DefaultBody() {
    @SerializedName("wuw") var wakeword: String? = null
}
