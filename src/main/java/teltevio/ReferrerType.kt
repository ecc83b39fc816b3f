package teltevio

/** How the voice assistant was woken up, under the name the drive controller imports. */
typealias ReferrerType = teltevio.referrer.ReferrerType
