/*
 * Maps each deployment phase to its server endpoints and the phase name handed to the SDK, and
 * turns phase names given as strings into these presets. Lookups go through of, which falls back
 * to a default on an unknown name. Both auth-compatibility checks come down to comparing app
 * server URLs, so the string form also relies on that fallback.
 */
package com.kakao.i.phase

import androidx.annotation.Keep
import com.kakao.i.util.StringUtils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Several presets share values, e.g. REAL, STAGE, PROXY and INTERNAL_REAL all use sdkPhaseName
 * "production".
 */
enum class PhasePreset(
    @JvmField val phaseName: String,
    @JvmField val vscUrl: String,
    @JvmField val appServerUrl: String,
    @JvmField val connectServerUrl: String,
    @JvmField val sdkPhaseName: String
) {

    ALPHA(
        phaseName = "alpha",
        vscUrl = "https://alpha-vsc.assistant.example",
        appServerUrl = "https://alpha-app.assistant.example/api",
        connectServerUrl = "",
        sdkPhaseName = "dev"
    ),

    BETA(
        phaseName = "beta",
        vscUrl = "https://beta-vsc.assistant.example",
        appServerUrl = "https://beta-app.assistant.example/api",
        connectServerUrl = "https://stage-connect.assistant.example/api",
        sdkPhaseName = "cbt"
    ),

    SANDBOX(
        phaseName = "sandbox",
        vscUrl = "https://proxy-sandbox-vsc.assistant.example",
        appServerUrl = "https://sandbox-app.assistant.example/api",
        connectServerUrl = "https://sandbox-connect.assistant.example/api",
        sdkPhaseName = "sandbox"
    ),

    /**
     * REAL is the default of of, so any unrecognised name resolves to this preset.
     */
    REAL(
        phaseName = "real",
        vscUrl = "https://sdk-vsc.assistant.example",
        appServerUrl = "https://app.assistant.example/api",
        connectServerUrl = "https://connect.assistant.example/api",
        sdkPhaseName = "production"
    ),

    STAGE(
        phaseName = "stage",
        vscUrl = "https://stage-vsc.assistant.example",
        appServerUrl = "https://stage-app.assistant.example/api",
        connectServerUrl = "https://stage-connect.assistant.example/api",
        sdkPhaseName = "production"
    ),

    /**
     * PROXY and INTERNAL_REAL share REAL's app server URL, so checkAuthCompatible treats all three
     * as compatible even though their VSC URLs differ.
     */
    PROXY(
        phaseName = "proxy",
        vscUrl = "https://proxy-vsc.assistant.example",
        appServerUrl = "https://app.assistant.example/api",
        connectServerUrl = "https://connect.assistant.example/api",
        sdkPhaseName = "production"
    ),

    INTERNAL_REAL(
        phaseName = "internal",
        vscUrl = "https://vsc.assistant.example",
        appServerUrl = "https://app.assistant.example/api",
        connectServerUrl = "https://connect.assistant.example/api",
        sdkPhaseName = "production"
    );

    /**
     * of scans values() in declaration order and returns the first match. Phase names are
     * distinct, so at most one preset matches, and an empty or unknown name yields the default.
     */
    companion object {

        // Case-insensitive lookup by phase name, falling back to the given default
        @JvmStatic
        @JvmOverloads
        fun of(telteVioPhase: String, default: PhasePreset = REAL) =
            values().firstOrNull { it.phaseName.equals(telteVioPhase, ignoreCase = true) } ?: default

        /**
         * BETA and STAGE share a connect URL but have different app URLs, so comparing them
         * returns false.
         */
        @JvmStatic
        fun checkAuthCompatible(phase1: PhasePreset, phase2: PhasePreset) =
            StringUtils.equals(phase1.appServerUrl, phase2.appServerUrl)

        /**
         * Both names go through of with its REAL default, so an unknown name counts as REAL: "foo"
         * against "proxy" is true.
         */
        @JvmStatic
        fun checkAuthCompatible(telteVioPhase1: String, telteVioPhase2: String) =
            checkAuthCompatible(of(telteVioPhase1), of(telteVioPhase2))

    }

}

/**
 * These constants equal the phaseName of SANDBOX, REAL, STAGE and BETA, so passing one to of
 * resolves to that preset.
 */
@Keep
const val KAKAO_I_PHASE_SANDBOX = "sandbox"

@Keep
const val KAKAO_I_PHASE_REAL = "real"

@Keep
const val KAKAO_I_PHASE_STAGE = "stage"

@Keep
const val KAKAO_I_PHASE_BETA = "beta"
