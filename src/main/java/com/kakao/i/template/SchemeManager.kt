/*
 * Routes a URI from a template to whatever can handle it. processInternal first lets the
 * provider's interceptor claim the URI. It then sends "teltevio" URIs to an internal handler
 * chosen by host: instruction, action or event. Every other URI goes to process, which tries the
 * registered processors in order and stops at the first that returns true. The package processor
 * is added to the end of that list on the first process call, so any processor added before then
 * runs ahead of it. When no app can open a URI, that processor shows an install prompt taken from
 * a scheme-to-package table read from a string resource.
 */
package com.kakao.i.template

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.launch.showInstallPrompt
import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.message.Events
import com.kakao.i.message.Header
import com.kakao.i.message.Instruction
import com.kakao.i.message.RequestBody
import timber.log.Timber
import java.util.Locale

@Keep
object SchemeManager {

    private const val TAG = "SchemeManager"

    /**
     * An empty schemes set means the processor is offered every URI. Otherwise the URI's scheme is
     * lowercased before the lookup, so entries must be lowercase to match.
     */
    interface SchemeProcessor {
        val schemes: Set<String>

        fun handle(uri: Uri, context: Context): Boolean
    }

    /**
     * appName may be null and is passed unchanged to the install prompt.
     */
    data class PackageInfo(val scheme: String, val packageName: String, val appName: String?)

    private val telteVioProcessor: SchemeHandler = TelteVioSchemeHandler()

    private val commonProcessor = PackageSchemeProcessor()

    /**
     * Kept in insertion order, which is the order process tries them.
     */
    private val processors = mutableListOf<SchemeProcessor>()

    /**
     * The resource table is loaded first if the map is empty, so this entry replaces a resource
     * entry with the same scheme.
     */
    fun addPackageInfo(context: Context, packageInfo: PackageInfo) {
        commonProcessor.registerPackageInfo(context, packageInfo)
    }

    /**
     * Duplicates by equality are ignored, so each processor is tried at most once per URI.
     */
    fun addProcessor(processor: SchemeProcessor) {
        if (!processors.contains(processor)) {
            processors.add(processor)
        }
    }

    fun process(uri: Uri, context: Context): Boolean {
        if (!processors.contains(commonProcessor)) {
            processors.add(commonProcessor)
        }

        val scheme = uri.scheme ?: return false
        // This shadows the field with a filtered copy, so the list is not changed while processors
        // are being tried.
        val processors = processors.filter { processor ->
            processor.schemes.isEmpty() || processor.schemes.contains(scheme.lowercase(Locale.getDefault()))
        }
        // any stops at the first true, and gives false when none match or all decline.
        return processors.any { processor -> processor.handle(uri, context) }
    }

    fun processInternal(uri: Uri, actionProvider: TemplateActionProvider?): Boolean {
        // The interceptor runs first and, if it returns true, consumes the URI. Here "teltevio" is
        // matched case-sensitively, unlike process, which lowercases the scheme.
        return (actionProvider?.schemeInterceptor?.intercept(uri, actionProvider) == true ||
                when (uri.scheme) {
                    "teltevio" -> telteVioProcessor.handle(uri, actionProvider)
                    else -> {
                        // With no provider or no context, non-teltevio URIs are logged and give
                        // false.
                        actionProvider?.context?.let { context ->
                            process(uri, context)
                        } ?: false.also {
                            Timber.tag(TAG).e("Error with $uri: No provider or context")
                        }
                    }
                }
                )
    }

    /**
     * A null string gives false without parsing.
     */
    fun process(uri: String?, context: Context): Boolean =
        if (uri != null) process(Uri.parse(uri), context) else false

    private interface SchemeHandler {
        fun handle(uri: Uri, actionProvider: TemplateActionProvider?): Boolean
    }

    private class TelteVioSchemeHandler : SchemeHandler {

        /**
         * Called before each instruction or event is posted, to cancel pending speech input and
         * stop current speech and dialog.
         */
        private fun stopSpeech() {
            TelteVio.getAgent().cancelPendingExpectSpeech()
            TelteVio.getSuite().audioMaster.stopSpeechAndDialog()
        }

        private val instructionHandler: SchemeHandler = object : SchemeHandler {
            private fun isRequestText(type: String?) =
                type == "Recognizer.RequestText"

            // Only Recognizer.RequestText is accepted, and both type and body must be present. Any
            // other case is logged and gives false.
            override fun handle(uri: Uri, actionProvider: TemplateActionProvider?): Boolean {
                val type = uri.getQueryParameter("type")
                val body = uri.getQueryParameter("body")
                return when {
                    !isRequestText(type) -> {
                        Timber.tag(TAG).e("Not supported instruction: $type")
                        false
                    }
                    type != null && body != null -> {
                        stopSpeech()

                        val instruction = Instruction(Header(type, null), body)
                        Timber.tag(TAG).d("Post instruction: $instruction")
                        TelteVio.getSuite().arbitrator.submit(instruction)
                        true
                    }
                    else -> {
                        Timber.tag(TAG).e("Type or Body is null: type=$type, body=$body")
                        return false
                    }
                }
            }
        }

        private val eventHandler: SchemeHandler = object : SchemeHandler {
            // A null type fails both checks.
            private fun isSupportedEvent(type: String?) =
                type == "Template.ElementSelected" ||
                        type?.startsWith("Vendor.") == true

            override fun handle(uri: Uri, actionProvider: TemplateActionProvider?): Boolean {
                val type = uri.getQueryParameter("type")
                val body = uri.getQueryParameter("body")
                return when {
                    !isSupportedEvent(type) -> {
                        Timber.tag(TAG).e("Not supported event: $type")
                        false
                    }
                    else -> {
                        stopSpeech()

                        // Unlike instructions, body may be null here and is passed through
                        // unchanged.
                        val requestBody: RequestBody = Events.buildRequestBody(type, body, false, false)
                        Timber.tag(TAG).d("Send event: $requestBody")
                        TelteVio.sendEvent(requestBody)
                        true
                    }
                }
            }
        }

        private val actionHandler = ActionSchemeHandler()

        /**
         * An unknown or null host maps to null, which gives false.
         */
        override fun handle(uri: Uri, actionProvider: TemplateActionProvider?): Boolean =
            when (uri.host) {
                "instruction" -> instructionHandler
                "action" -> actionHandler
                "event" -> eventHandler
                else -> null
            }?.handle(uri, actionProvider) == true

        internal class ActionSchemeHandler : SchemeHandler {

            /**
             * With CALL_PHONE granted, the call is placed directly. Otherwise the dialer opens
             * with the number filled in.
             */
            @SuppressLint("MissingPermission")
            private fun callNumber(context: Context, number: String?) {
                val uri = Uri.parse("tel:$number") ?: return
                context.startActivity(
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        Intent(Intent.ACTION_CALL, uri)
                    else
                        Intent(Intent.ACTION_DIAL, uri)
                )
            }

            /**
             * The leading slash is dropped, so "/makeCall" becomes "makeCall". makeCall and
             * closeView return true even when nothing ran because the context or provider was
             * null.
             */
            override fun handle(uri: Uri, actionProvider: TemplateActionProvider?): Boolean {
                when (uri.path?.substring(1)) {
                    "makeCall" -> {
                        actionProvider?.context?.let { context ->
                            callNumber(context, uri.getQueryParameter("tel"))
                        }
                    }
                    "closeView" -> {
                        actionProvider?.closeView()
                    }
                    else -> {
                        Timber.tag(TAG).e("Not supported action: ${uri.path?.substring(1)}")
                        return false
                    }
                }
                return true
            }
        }
    }

    private class PackageSchemeProcessor : SchemeProcessor {
        /**
         * Keyed by scheme, with one entry per scheme, where the last write wins.
         */
        private val packageInfos = mutableMapOf<String, PackageInfo>()

        /**
         * Loads lazily, and only while the map is empty.
         */
        private fun findPackageInfo(context: Context, scheme: String): PackageInfo? {
            if (packageInfos.isEmpty()) {
                loadPackageInfos(context)
            }
            return packageInfos[scheme]
        }

        /**
         * A live view of the map's keys, empty until the first load.
         */
        override val schemes: Set<String>
            get() = packageInfos.keys

        private fun loadPackageInfos(context: Context) {
            // Each entry is split on "|" into scheme, package name and app name, in that order.
            context.resources.getStringArray(R.array.teltevio_sdk_app_scheme_to_package). forEach { schemeAndPackage ->
                val parts = schemeAndPackage.split("|")
                packageInfos[parts[0]] = PackageInfo(parts[0], parts[1], parts[2])
            }
        }

        /**
         * Loading before the insert keeps the resource entries, which would otherwise never load
         * because the map is no longer empty.
         */
        fun registerPackageInfo(context: Context, packageInfo: PackageInfo) {
            if (packageInfos.isEmpty()) {
                loadPackageInfos(context)
            }
            packageInfos[packageInfo.scheme] = packageInfo
        }

        /**
         * Returns true once the activity starts or the install prompt is shown. It returns false
         * only when no activity can be found and either the context is not a live activity or the
         * scheme is not in the table.
         */
        override fun handle(uri: Uri, context: Context): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // For this scheme, under this package prefix, the intent is limited to the app's own
            // package.
            if (uri.scheme == "heykakao" && context.packageName.startsWith("com.kakao.i.connect")) {
                intent.setPackage(context.packageName)
            }
            val isActivity = context is Activity
            if (!isActivity) {
                // Starting an activity from a context that is not an activity requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.tag(TAG).e(e, "Error with $uri")
                val activity = (context as? Activity)?.takeIf { !it.isFinishing } ?: return false
                val info = findPackageInfo(activity, uri.scheme) ?: return false
                context.showInstallPrompt(info.packageName, info.appName)
            }
            return true
        }
    }

    /**
     * Returning true consumes the URI before any scheme routing. As a fun interface, it can be
     * written as a lambda.
     */
    @Keep
    fun interface Interceptor {
        fun intercept(uri: Uri, actionProvider: TemplateActionProvider?): Boolean
    }
}
