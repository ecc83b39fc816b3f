/*
 * Supplies a MediaPlayerBarViewModel on demand: each call picks a Koin scope from the given
 * component and resolves the view model there, not through a ViewModelStore, using the stored
 * qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import app.mediaplayer.MediaPlayerBarViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Media player bar view model resolver
// 미디어 플레이어 바 뷰 모델 조회

internal class MediaPlayerBarResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MediaPlayerBarViewModel {
    override fun invoke(): MediaPlayerBarViewModel {
        // Scope components resolve in their own scope; other components fall back to the root
        // scope.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
