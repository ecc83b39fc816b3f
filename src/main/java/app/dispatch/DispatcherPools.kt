/*
 * Builds the app's coroutine dispatchers, each backed by its own executor made through
 * createExecutor (or by a direct ThreadPoolExecutor, a plain single-thread executor or
 * Dispatchers.Default) and grouped into nested objects by use. Every pool is created lazily on
 * first read, but the OkHttp connection pool and dispatcher are made as soon as NetworkDispatchers
 * is first touched. Pool sizes come from processorCount, CORE_POOL_SIZE and MAX_POOL_SIZE, which
 * are fixed when DispatcherPools initializes. The top-level getters and batchDispatcher only
 * forward to the nested objects.
 */
package app.dispatch

import android.os.Process
import app.download2.FrontInsertDeque
import app.download2.PriorityThreadFactory
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.ConnectionPool
import okhttp3.Dispatcher

/**
 * 按用途分组的协程分发器，底层为带线程优先级的线程池（均为懒加载创建）
 */
object DispatcherPools {
	/**
	 * Raises the priority of whichever thread first touches DispatcherPools, not of the pool
	 * threads. A failure is printed and ignored so object initialization still completes.
	 */
	init {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY)
		}catch(e: Throwable) {
			e.printStackTrace()
		}
	}

	val processorCount = max(1, Runtime.getRuntime().availableProcessors())
	/**
	 * Clamped to the range 2..4. With 8 processors, min(7, 4) gives 4. With 2 processors, min(1,
	 * 4) gives 1, which is raised to 2.
	 */
	val CORE_POOL_SIZE = max(2, max(2, min(processorCount - 1, 4)))
	/**
	 * Always above CORE_POOL_SIZE: 1 processor gives 3 against 2, and 8 processors give 17 against
	 * 4.
	 */
	val MAX_POOL_SIZE = processorCount * 2 + 1

	fun createExecutor(
		corePoolSize: Int = 1,
		maxPoolSize: Int = 1,
		queueCapacity: Int = 64,
		priority: Int = Process.THREAD_PRIORITY_BACKGROUND,
		keepAliveSeconds: Long = 10L,
		allowCoreThreadTimeOut: Boolean = true,
		rejectionPolicy: RejectedExecutionHandler = ThreadPoolExecutor.AbortPolicy(),
	): ExecutorCoroutineDispatcher {
		// 创建线程工厂
		val threadFactory = PriorityThreadFactory(priority)

		// With the default 1/1 sizes, the queueCapacity, keepAliveSeconds, allowCoreThreadTimeOut
		// and rejectionPolicy arguments are not used. Executors.newSingleThreadExecutor has an
		// unbounded queue and its one thread does not time out; only priority reaches the thread
		// factory. Most pools below take this branch.
		val executorService = if(corePoolSize == 1 && maxPoolSize == 1) {
			// 单线程执行器
			Executors.newSingleThreadExecutor(threadFactory)
		} else {
			// 自定义线程池
			val executor = ThreadPoolExecutor(
				corePoolSize,
				maxPoolSize,
				keepAliveSeconds,
				TimeUnit.SECONDS,
				FrontInsertDeque<Runnable>(queueCapacity),
				threadFactory,
				rejectionPolicy
			)
			// Threads beyond corePoolSize start only after the queue refuses an offer. When the
			// queue is full and maxPoolSize threads are busy, the default AbortPolicy throws
			// RejectedExecutionException. ThreadPoolExecutor rejects allowCoreThreadTimeOut(true) when
			// keepAliveSeconds is 0.
			executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut)
			executor
		}
		return executorService.asCoroutineDispatcher()
	}

	/** Shorter names of pools below, in the forms their callers read. */
	val fallbackDispatcher: CoroutineDispatcher
		get() = FallbackDispatchers.fallbackDispatcher
	val boundedDispatcher: CoroutineDispatcher
		get() = BoundedDispatchers.boundedDispatcher
	val processingDispatchers: ProcessingDispatchers
		get() = ProcessingDispatchers

	/** The processing batch pool, handed out as its Lazy (callers read .value). */
	val batchDispatcher: Lazy<CoroutineDispatcher> = lazy { ProcessingDispatchers.batchDispatcher }

	object IoDispatchers {
		// 单线程， 保证串行的分发器
		val singleThreadDispatcher: CoroutineDispatcher by lazy {
			// Built with the default thread factory, so unlike the other pools, this code sets no
			// thread priority for it.
			Executors.newSingleThreadExecutor().asCoroutineDispatcher()
		}

		/**
		 * Each of these three lazies builds its own single-thread executor, so tasks on one never
		 * wait behind another's queue.
		 */
		public val cachedDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 256,
				priority = Process.THREAD_PRIORITY_BACKGROUND
			)
		}

		val blockingDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 256,
				priority = Process.THREAD_PRIORITY_BACKGROUND
			)
		}

		val lowPriorityDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 64,
				priority = Process.THREAD_PRIORITY_BACKGROUND
			)
		}
	}

	object ProcessingDispatchers {
		val wideDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 256,
				priority = Process.THREAD_PRIORITY_DEFAULT
			)
		}

		val narrowDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_BACKGROUND
			)
		}

		val deepDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_LOWEST
			)
		}

		val mediumDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_BACKGROUND
			)
		}

		val batchDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_BACKGROUND,
			)
		}

		/**
		 * Setting allowCoreThreadTimeOut = false here and in the next two pools has no effect: 1/1
		 * sizes take the single-thread branch, whose thread never times out anyway.
		 */
		val lowDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_URGENT_DISPLAY,
				allowCoreThreadTimeOut = false
			)
		}

		val minorDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_URGENT_DISPLAY,
				allowCoreThreadTimeOut = false
			)
		}

		val sideDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_BACKGROUND,
				allowCoreThreadTimeOut = false
			)
		}
	}

	object BoundedDispatchers {
		val boundedDispatcher: CoroutineDispatcher by lazy {
			// Sized from CORE_POOL_SIZE to MAX_POOL_SIZE with the default 10-second keep-alive and
			// core timeout on, so every idle thread, core ones included, exits after 10 seconds.
			createExecutor(
				corePoolSize = CORE_POOL_SIZE,
				maxPoolSize = MAX_POOL_SIZE,
				queueCapacity = 256,
				priority = Process.THREAD_PRIORITY_DISPLAY
			)
		}
	}

	object FallbackDispatchers {
		// 处理器不少于 4 个时使用独立的双线程池，否则退回 Dispatchers.Default
		public val fallbackDispatcher: CoroutineDispatcher by lazy {
			if(processorCount >= 4) {
				// Core and max are both 2, so at most two threads run and further tasks wait in
				// the deque. No handler is passed, so ThreadPoolExecutor's default AbortPolicy
				// applies. Core timeout is not enabled, so both threads stay alive once started.
				ThreadPoolExecutor(
					2,
					2,
					10L,
					TimeUnit.SECONDS,
					FrontInsertDeque<Runnable>(64),
					PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND)
				).asCoroutineDispatcher()
			}else {
				// This is the process-wide shared pool, so work sent here competes with every
				// other Dispatchers.Default user.
				Dispatchers.Default
			}
		}

		val smallDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 16,
				priority = Process.THREAD_PRIORITY_DEFAULT
			)
		}
	}

	/**
	 * 网络相关的分发器
	 */
	object NetworkDispatchers {
		/**
		 * On 8 processors this starts with up to 4 threads. More threads, up to 17, start only
		 * once the queue of 10 refuses a task. Because core timeout is on by default, every thread
		 * exits after 30 idle seconds.
		 */
		val sparseDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				corePoolSize = CORE_POOL_SIZE,
				maxPoolSize = MAX_POOL_SIZE,
				queueCapacity = 10,
				priority = Process.THREAD_PRIORITY_DEFAULT,
				keepAliveSeconds = 30L,
			)
		}

		val pooledDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				corePoolSize = CORE_POOL_SIZE,
				maxPoolSize = MAX_POOL_SIZE,
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_DEFAULT,
				keepAliveSeconds = 30L,
			)
		}

		val bufferedDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				corePoolSize = CORE_POOL_SIZE,
				maxPoolSize = MAX_POOL_SIZE,
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_BACKGROUND,
				keepAliveSeconds = 30L,
			)
		}

		/**
		 * Created eagerly, unlike the lazy pools, with OkHttp defaults: up to five idle
		 * connections kept for five minutes, and at most 64 concurrent requests with 5 per host.
		 */
		val connectionPool: ConnectionPool = ConnectionPool()
		val httpDispatcher: Dispatcher = Dispatcher()
	}

	object BackgroundDispatchers {
		val outboundDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 256,
				priority = Process.THREAD_PRIORITY_DISPLAY,
			)
		}

		val inboundDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_DISPLAY,
			)
		}
	}

	object SchedulerDispatchers {
		val tinyDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_URGENT_DISPLAY,
			)
		}

		/**
		 * Runs between CORE_POOL_SIZE and MAX_POOL_SIZE threads, so tasks on this pool can run
		 * concurrently.
		 */
		val serialDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				corePoolSize = CORE_POOL_SIZE,
				maxPoolSize = MAX_POOL_SIZE,
				queueCapacity = 128,
				priority = Process.THREAD_PRIORITY_URGENT_DISPLAY,
			)
		}

		val parallelDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 16,
				priority = Process.THREAD_PRIORITY_DEFAULT,
			)
		}

		val microDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 16,
				priority = Process.THREAD_PRIORITY_URGENT_DISPLAY,
			)
		}

		/**
		 * Two fixed threads go through the ThreadPoolExecutor branch with core timeout on, so both
		 * exit after 10 idle seconds and are recreated on the next task.
		 */
		val dualDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				corePoolSize = 2,
				maxPoolSize = 2,
				queueCapacity = 256,
				priority = Process.THREAD_PRIORITY_URGENT_DISPLAY,
			)
		}

		val scratchDispatcher: CoroutineDispatcher by lazy {
			createExecutor(
				queueCapacity = 16,
				priority = Process.THREAD_PRIORITY_DEFAULT,
			)
		}

	}

}
