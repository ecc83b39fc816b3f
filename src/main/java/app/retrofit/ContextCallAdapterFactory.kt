package app.retrofit

import app.geo3.ThrowableHandler
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Wraps the adapter that the later factories pick (RxJava's, in the gateway clients) in an
 * [ErrorConvertingCallAdapter], so every call's HTTP errors are converted and then handed to
 * [errorHandler].
 */
class ContextCallAdapterFactory(private val errorHandler: ThrowableHandler) : CallAdapter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *> {
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any?, *>
        return ErrorConvertingCallAdapter(delegate, errorHandler, annotations as Array<Annotation>, retrofit)
    }
}
