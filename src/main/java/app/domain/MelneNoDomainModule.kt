package app.domain

import app.melneno.usecase.GetDoNotShowMelneNoMarketingPopupUseCase
import app.melneno.usecase.GetMelneNoAutoApplyUseCase
import app.melneno.usecase.MelneNoPopupHideUseCase
import app.melneno.usecase.PostPaymentMethodUseCase
import app.melneno.usecase.SetMelneNoAutoApplyInDriveUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The MelneNo use cases, each built per request around the MelneNoApi that the data module binds.
 */
val domainModule: Module = module {
    factory { GetDoNotShowMelneNoMarketingPopupUseCase(get()) }
    factory { GetMelneNoAutoApplyUseCase(get()) }
    factory { MelneNoPopupHideUseCase(get()) }
    factory { PostPaymentMethodUseCase(get()) }
    factory { SetMelneNoAutoApplyInDriveUseCase(get()) }
}
