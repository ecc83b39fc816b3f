package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

/** The body type of its PostInput call (SaveRSSCompensationInput); no code fills its fields. */
@Keep
class SaveRSSCompensationInput
