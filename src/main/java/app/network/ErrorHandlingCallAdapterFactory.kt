/*
 * Joins Retrofit's call-adapter chain. For every return type, get wraps the next adapter in an
 * ErrorHandlingCallAdapter, together with the context, auth manager, error handler, annotations
 * and Retrofit instance.
 */
package app.network

import android.content.Context
import app.auth3.AuthManager2
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Retrofit CallAdapter를 래핑하여 공통 에러 처리를 적용.
 */
public class ErrorHandlingCallAdapterFactory(
    private val context: Context,
    private val errorHandler: ErrorHandler,
    private val authManager: AuthManager2,
) : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *> {
        // Passing this factory as the skip point makes Retrofit search only the factories after
        // it, so the factory does not wrap itself.
        val nextAdapter = retrofit.nextCallAdapter(this, returnType, annotations)
        return ErrorHandlingCallAdapter(context, nextAdapter, authManager, errorHandler, annotations, retrofit)
    }
}
