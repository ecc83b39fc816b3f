/*
 * Supplies a MediaPlayerViewModel on demand: each call selects a Koin scope from the given
 * component and resolves the view model there with the stored qualifier and parameters, without
 * going through a ViewModelStore.
 */
package com.brisavik.navi.home.ui.main

import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Media player view model resolver
// 미디어 플레이어 뷰 모델 조회

internal class MediaPlayerResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MediaPlayerViewModel {
    override fun invoke(): MediaPlayerViewModel {
        // Own scope when the component has one, root scope otherwise; whether calls share an
        // instance depends on the Koin definition.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
