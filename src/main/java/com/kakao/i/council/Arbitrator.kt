/*
 * Dispatches incoming instructions to annotated handler methods, found by reflection on registered
 * objects, and collects state bodies from annotated provider methods. register walks each object's
 * class and its superclasses and keys every Handle or StateProvide method as "Division
 * value.annotation value". submit pushes instructions through a serialized subject onto the single
 * performer thread. There, performInstruction looks up the handler, builds its arguments from the
 * instruction and invokes it, sending any failure to system.onException. Registration changes set
 * a dirty flag, so the sorted capability list is rebuilt only when next requested, and dispose
 * releases the tracked Disposable objects, the subscription and the executor.
 */
package com.kakao.i.council

import com.kakao.i.Disposable
import com.kakao.i.message.Body
import com.kakao.i.message.BodyMarker
import com.kakao.i.message.Capability
import com.kakao.i.message.ComponentState
import com.kakao.i.message.CustomState
import com.kakao.i.message.Division
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.Instruction
import com.kakao.i.message.MessageBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.StateProvide

import io.reactivex.Completable

import io.reactivex.disposables.Disposable as RxDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import app.launch.AnnotationFinder
import app.launch.isAssignable
import app.launch.lineSeparator
import app.launch.TargetValidator
import app.launch.stackTraceText

import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class Arbitrator(private val system: System) {
    // Instructions are performed one at a time on a dedicated thread
    private val executor = Executors.newSingleThreadExecutor { newPerformerThread(it) }
    /**
     * All observeOn work lands on the single executor thread, so handlers never run concurrently
     * with each other.
     */
    private val scheduler = Schedulers.from(executor)

    /**
     * Keyed "namespace.name" by register; performInstruction checks this table before
     * annotatedHandlers.
     */
    private val handlers = ConcurrentHashMap<String, Pair<Any, Method>>()
    /**
     * Filled by registerAnnotatedHandlers and consulted only when handlers has no entry for the
     * type.
     */
    private val annotatedHandlers = ConcurrentHashMap<String, Pair<Any, Method>>()
    private val providers = ConcurrentHashMap<String, Holder>()

    private val disposables = CopyOnWriteArrayList<Disposable>()
    /**
     * Set by register and by unregister when it removes a handler or provider; compareAndSet in
     * rebuildCapabilities lets only one caller recompute per change.
     */
    private var dirty = AtomicBoolean(false)

    private var capabilityCache = emptyArray<Capability>()

    private var cachedCapabilities: Array<Capability>? = null

    private val customStates = mutableMapOf<String, CustomState>()

    private var reportErrors = true

    private val instructionSubject = PublishSubject.create<Instruction>()

    private val instructionSubscription: RxDisposable

    init {
        // serialize makes onNext callable from several threads, and concatMapCompletable starts
        // each instruction only after the previous one completes, in arrival order. When 1000 ms
        // pass, the fallback only logs the instruction; it is not retried.
        instructionSubscription = instructionSubject.serialize().observeOn(scheduler).concatMapCompletable {
            Completable.fromRunnable {
                performInstruction(it)
            }.timeout(1000, TimeUnit.MILLISECONDS, Completable.fromRunnable {
                Timber.tag(TAG).e("Instruction perform canceled by Error : " + it)
            })
        }.subscribe()
    }

    private fun newPerformerThread(it: Runnable): Thread =
        Thread(it, "[Instruction-Performer-Thread]")

    fun submit(instruction: Instruction) {
        instructionSubject.onNext(instruction)
    }

    private fun performInstruction(instruction: Instruction) {
        try {
            val type = instruction.header.type
            Timber.tag(TAG).i(type)
            // The also block logs and reports UNEXPECTED_PROTOCOL, then yields null, so the
            // trailing elvis returns without invoking anything.
            val (target, method) = handlers[type] ?: annotatedHandlers[type] ?: null.also {
                Timber.tag(TAG).e("Handler not found : " + instruction)
                reportError(
                    instruction,
                    "UNEXPECTED_PROTOCOL",
                    instruction.toString()
                )
            } ?: return

            // Arguments follow parameter order: Header and MetaInfo come straight from the
            // instruction, and any other type is read as a body of that type and then validated.
            // For a handler (Header, X), args becomes [header, body as X].
            val args = arrayOfNulls<Any>(method.parameterTypes.size)

            var argsOffset = 0
            method.parameterTypes.forEach {
                args[argsOffset++] = when (it) {
                    Header::class.java -> instruction.header
                    MetaInfo::class.java -> instruction.metaInfo
                    else -> {
                        instruction.getBody(it).also { body ->
                            TargetValidator.validate(it, body)
                        }
                    }
                }

            }

            // Any throwable from lookup, argument building, validation or the handler itself
            // reaches the catch and is reported as INTERNAL_ERROR with its stack text.
            method.invoke(target, *args)

        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
            reportError(
                instruction,
                "INTERNAL_ERROR",
                e.message + lineSeparator + e.stackTraceText()
            )
        }
    }

    private fun reportError(instruction: Instruction, type: String, message: String?) {
        if (!reportErrors) return
        // The reportErrors flag gates the report; type and message travel in a MessageBody
        // alongside the failed instruction.
        system.onException(instruction, MessageBody().also {
            it.type = type
            it.message = message
        })
    }

    fun register(vararg targets: Any) {
        targets.forEach {
            // A Disposable is tracked for dispose before the Division check, so it is kept even
            // when its registration is skipped.
            if (it is Disposable) disposables.add(it)
            it.javaClass.getAnnotation(Division::class.java)?.let { division ->
                registerMethods(it, it.javaClass, division.value)
                dirty.set(true)
            } ?: run {
                Timber.w("skip register by missing Division annotation : $it")
            }
        }
    }

    private fun registerMethods(target: Any, clazz: Class<*>, namespace: String) {
        // Only declared methods are scanned here; inherited ones are reached through the
        // superclass recursion at the end.
        clazz.declaredMethods.forEach {
            AnnotationFinder.findAnnotation(Handle::class.java, it)?.let { handle ->
                val type = "$namespace.${handle.value}"
                it.isAccessible = true
                // Registering the same object again replaces its entry, but a different object
                // claiming an existing type fails check with IllegalStateException.
                handlers[type]?.let { pair ->
                    check(pair.first === target) { "InstructionHandler is Duplicated. type=$type" }
                }
                handlers[type] = target to it

            }
            AnnotationFinder.findAnnotation(StateProvide::class.java, it)?.let { handle ->
                val type = "$namespace.${handle.value}"
                val paramTypes = it.parameterTypes
                val returnType = it.returnType
                // A provider must take no parameters and return something assignable to Body;
                // otherwise require throws IllegalArgumentException naming the class and method.
                if (paramTypes.isEmpty() && returnType.isAssignable(Body::class.java)) {
                    it.isAccessible = true
                    providers[type]?.let { holder ->
                        check(holder.target === target) { "StateProvide target is Duplicated. type=$type" }
                    }
                    providers[type] = Holder(type, target, it)
                } else {
                    if (paramTypes.isEmpty()) {
                        require(false) { "StateProvide return type should be Body.class : ${target.javaClass.simpleName}.${it.name}" }
                    } else {
                        require(false) { "StateProvide parameters should absent : ${target.javaClass.simpleName}.${it.name}" }
                    }
                }

            }
        }
        // Recursion stops before Object, and superclass methods use the subclass's namespace.
        clazz.superclass?.takeIf { it != Object::class.java }?.let { clazz1 ->
            registerMethods(target, clazz1, namespace)
        }
    }

    fun unregister(target: Any) {
        annotatedHandlers.iterator().apply {
            while (hasNext()) {
                // Matching uses equals. Removing from annotatedHandlers leaves dirty alone because
                // capabilities are built only from handlers and providers.
                if (next().value.first == target) remove()
            }
        }
        handlers.iterator().apply {
            while (hasNext()) {
                if (next().value.first == target) {
                    remove()
                    dirty.set(true)
                }
            }
        }
        providers.iterator().apply {
            while (hasNext()) {
                if (next().value.target == target) {
                    remove()
                    dirty.set(true)
                }
            }
        }
    }

    fun rebuildCapabilities(): Array<Capability> {
        if (dirty.compareAndSet(true, false)) {
            // The union removes duplicate target objects, so one object with five handlers yields
            // one Capability. Two distinct objects with the same Division still yield two entries,
            // sorted by interfaceName.
            capabilityCache = (handlers.values.map { it.first } union providers.values.map { it.target })
                .asSequence()
                .mapNotNull { it.javaClass.getAnnotation(Division::class.java) }
                .map {
                    Capability().also { c ->
                        c.interfaceName = it.value
                        c.version = it.version
                    }
                }
                .sortedBy {
                    it.interfaceName
                }
                .toList()
                .toTypedArray()
        }
        return capabilityCache
    }

    fun getCapabilities(): Array<Capability> {
        val cached = cachedCapabilities
        // Returns cachedCapabilities when it is non-null; otherwise it falls through to
        // rebuildCapabilities and its dirty check.
        return if (cached != null) {
            cached
        } else {
            rebuildCapabilities()
        }
    }

    /**
     * Unlike register, this pass skips superclasses and duplicate checks and does not set dirty.
     * It also does not track Disposable targets, and the last registration for a type wins.
     */
    fun registerAnnotatedHandlers(vararg targets: Any) {
        targets.forEach { target ->
            val clazz = target.javaClass
            clazz.getAnnotation(Division::class.java)?.let { info ->
                clazz.declaredMethods.forEach {
                    AnnotationFinder.findAnnotation(Handle::class.java, it)
                        ?.let { handle ->
                            val type = "${info.value}.${handle.value}"
                            it.isAccessible = true
                            annotatedHandlers[type] = target to it
                        }
                }
            }
        }
    }

    fun assembleStates(): List<BodyMarker> {
        val output = mutableListOf<BodyMarker>()
        providers.values.forEach {
            try {
                (it.method(it.target) as? Body)?.let { body ->
                    output.add(ComponentState(Header(it.type, null), body))
                }
            } catch (e: Throwable) {
                Timber.tag(TAG).e(e, "states assembly error ${it.type}")
            }
        }
        if (customStates.isEmpty()) {
            return output
        }
        // Custom states come first and replace provided states of the same type
        val customTypes = customStates.keys.map { it.lowercase(Locale.ROOT) }.toSet()
        return customStates.values.toMutableList<BodyMarker>().apply {
            addAll(output.filter { component ->
                !customTypes.contains((component as ComponentState).header.type.lowercase(Locale.ROOT))
            })
        }
    }

    /** The service key that TelteVio.setServiceKey gives, read back by TelteVio.getServiceKey. */
    var serviceKey: String? = null

    /**
     * Forgets the signed-out user's conversation: the custom states and the current tag. The
     * registered handlers stay.
     */
    fun reset() {
        customStates.clear()
        currentTag = null
    }

    fun dispose() {
        currentTag = null
        // Each disposable's failure is caught separately so the rest are still disposed. The
        // registration tables are not cleared.
        disposables.forEach { disposable ->
            Timber.tag(TAG).d("disposing " + disposable.javaClass.simpleName)
            try {
                disposable.dispose()
            } catch (t: Throwable) {
                Timber.tag(TAG).e(t)
            }
        }
        instructionSubscription.dispose()
        // shutdown lets already-queued tasks finish but rejects new ones.
        executor.shutdown()
    }

    private data class Holder(
        val type: String,
        val target: Any,
        val method: Method
    )

    /**
     * Cleared by both reset and dispose.
     */
    private var currentTag: String? = null

    fun setCurrentTag(tag: String?) {
        currentTag = tag
    }

    fun getCurrentTag() = currentTag

    companion object {
        private const val TAG = "Arbitrator"
    }
}
