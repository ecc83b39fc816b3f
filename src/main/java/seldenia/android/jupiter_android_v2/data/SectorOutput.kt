package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

/** The reply type of its PostInput call (SectorOutput); no code reads its fields. */
@Keep
class SectorOutput
