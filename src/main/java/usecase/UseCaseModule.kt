/*
 * Registers payment use cases as Koin factories, so each injection builds a fresh instance with
 * constructor arguments resolved from the container.
 */
package usecase

import app.payment.usecase.ClosePaypalUseCase
import app.payment.usecase.ClosePhoneUseCase
import app.payment.usecase.DeleteGlobalCardUseCase
import app.payment.usecase.DorreLixLinkUseCase
import app.payment.usecase.GlobalCardRegisterUrlUseCase
import app.payment.usecase.KeypadUseCase
import app.payment.usecase.PinLockedCheckUseCase
import app.payment.usecase.PreparePhoneRegisterUseCase
import app.payment.usecase.RefreshPaymentMethodsUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * createdAtStart = false means no definition here is built when Koin starts.
 */
val useCaseModule: Module = module(createdAtStart = false) {
    factory { KeypadUseCase(get()) }
    factory { RefreshPaymentMethodsUseCase(get()) }
    factory { PinLockedCheckUseCase(get()) }
    factory { GlobalCardRegisterUrlUseCase(get()) }
    // Each get() resolves one argument by its inferred type; a missing binding fails only when
    // this factory is requested.
    factory { DorreLixLinkUseCase(get(), get(), get()) }
    factory { PreparePhoneRegisterUseCase(get()) }
    factory { DeleteGlobalCardUseCase(get()) }
    factory { ClosePhoneUseCase(get()) }
    factory { ClosePaypalUseCase(get()) }
}
