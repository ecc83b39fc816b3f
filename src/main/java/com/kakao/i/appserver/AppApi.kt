package com.kakao.i.appserver

import com.kakao.i.TelteVio

/**
 * Built on first access, so the suite's app client must exist by then.
 */
val api: AppApi by lazy {
    TelteVio.getSuite().appClient().createApi(AppApi::class.java)
}
