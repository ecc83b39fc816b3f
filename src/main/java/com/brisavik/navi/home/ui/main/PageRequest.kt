/*
 * Defines a closed set of page request codes that can be passed as Parcelables. Each case is a
 * singleton object with its own CREATOR: writing stores one int, and reading consumes it and
 * returns the same object, so == and when-matching still work after a round trip. Every case
 * writes the same int, so the case is identified by the class name Parcel.writeParcelable records,
 * not by the payload.
 */
package com.brisavik.navi.home.ui.main

import android.os.Parcel
import android.os.Parcelable

sealed class PageRequest : Parcelable {
    companion object {
        /**
         * Constant key string for placing a PageRequest in a bundle. As a compile-time const, it
         * is inlined at each use site.
         */
        const val BUNDLE_KEY = "key_page_request_code"
    }

    object PageRequestAlpha : PageRequest() {
        /**
         * No file descriptors are written, so the content flags are 0.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The 1 is a fixed marker, and the same value is written for every case.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageRequestAlpha> = object : Parcelable.Creator<PageRequestAlpha> {
            override fun createFromParcel(parcel: Parcel): PageRequestAlpha {
                // Consumes the marker so the parcel position matches what writeToParcel wrote. The
                // value itself is ignored.
                parcel.readInt()
                return PageRequestAlpha
            }
            override fun newArray(size: Int): Array<PageRequestAlpha?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same layout as PageRequestAlpha: one marker int is written, and the singleton is returned on
     * read.
     */
    object PageRequestBeta : PageRequest() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageRequestBeta> = object : Parcelable.Creator<PageRequestBeta> {
            override fun createFromParcel(parcel: Parcel): PageRequestBeta {
                // Skipping this read would leave the marker in the parcel and shift every value
                // read after it.
                parcel.readInt()
                return PageRequestBeta
            }
            override fun newArray(size: Int): Array<PageRequestBeta?> {
                return arrayOfNulls(size)
            }
        }
    }

    object PageRequestGamma : PageRequest() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageRequestGamma> = object : Parcelable.Creator<PageRequestGamma> {
            override fun createFromParcel(parcel: Parcel): PageRequestGamma {
                parcel.readInt()
                // Returning the object itself, not a copy, keeps PageRequestGamma unique after
                // unparceling.
                return PageRequestGamma
            }
            override fun newArray(size: Int): Array<PageRequestGamma?> {
                return arrayOfNulls(size)
            }
        }
    }

    object PageRequestDelta : PageRequest() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageRequestDelta> = object : Parcelable.Creator<PageRequestDelta> {
            override fun createFromParcel(parcel: Parcel): PageRequestDelta {
                parcel.readInt()
                return PageRequestDelta
            }
            override fun newArray(size: Int): Array<PageRequestDelta?> {
                return arrayOfNulls(size)
            }
        }
    }

    object PageRequestEpsilon : PageRequest() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageRequestEpsilon> = object : Parcelable.Creator<PageRequestEpsilon> {
            override fun createFromParcel(parcel: Parcel): PageRequestEpsilon {
                parcel.readInt()
                return PageRequestEpsilon
            }
            override fun newArray(size: Int): Array<PageRequestEpsilon?> {
                return arrayOfNulls(size)
            }
        }
    }

    object PageRequestZeta : PageRequest() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PageRequestZeta> = object : Parcelable.Creator<PageRequestZeta> {
            override fun createFromParcel(parcel: Parcel): PageRequestZeta {
                // As in the other cases, the int read here is discarded, and the Creator used
                // decides the result.
                parcel.readInt()
                return PageRequestZeta
            }
            override fun newArray(size: Int): Array<PageRequestZeta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
