package app.voice

/** How the voice assistant was woken up, under the name the home view model imports. */
typealias ReferrerType = teltevio.referrer.ReferrerType
