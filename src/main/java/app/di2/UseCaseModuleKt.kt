package app.di2

import org.koin.dsl.module

// UseCaseModule - Koin를 사용하는 DI 모듈
val useCaseModule = module {

    // RetrofitClientFactory - PreRouteUseCase 생성
    factory { params ->
        RetrofitClientFactory.invoke(this, params)
    }

    // CompositeUseCaseFactory - PoiByIdFetcher 생성
    factory { params ->
        CompositeUseCaseFactory.invoke(this, params)
    }

    // CatalogUseCaseFactory - BeehiveIdManager 생성
    factory { params ->
        CatalogUseCaseFactory.invoke(this, params)
    }

    // DataUseCaseFactory - AddressResolver 생성
    factory { params ->
        DataUseCaseFactory.invoke(this, params)
    }

    // InventoryUseCaseFactory - DistanceUpdater 생성
    factory { params ->
        InventoryUseCaseFactory.invoke(this, params)
    }

    // CacheUseCaseFactory - OpenHourLoader 생성
    factory { params ->
        CacheUseCaseFactory.invoke(this, params)
    }

    // SessionUseCaseFactory - PoiDetailLoader 생성
    factory { params ->
        SessionUseCaseFactory.invoke(this, params)
    }

    // OrderUseCaseFactory - RouteImageFlow 생성
    factory { params ->
        OrderUseCaseFactory.invoke(this, params)
    }

    // PaymentUseCaseFactory - SafetyGuideProvider 생성
    factory { params ->
        PaymentUseCaseFactory.invoke(this, params)
    }

    // RefundUseCaseFactory - CitsSignalFlow 생성
    factory { params ->
        RefundUseCaseFactory.invoke(this, params)
    }

    // ShippingUseCaseFactory - SafetyAroundProvider 생성
    factory { params ->
        ShippingUseCaseFactory.invoke(this, params)
    }

    // ScopeServiceFactory - GetCurrentAddressUseCase 생성
    factory { params ->
        ScopeServiceFactory.invoke(this, params)
    }

    // ReportUseCaseFactory - GuideSignProvider 생성
    factory { params ->
        ReportUseCaseFactory.invoke(this, params)
    }

    // ConfigUseCaseFactory - BusLaneFlowSource 생성
    factory { params ->
        ConfigUseCaseFactory.invoke(this, params)
    }

    // CoordinatorFactory - AdviceDestinationUseCase 생성
    factory { params ->
        CoordinatorFactory.invoke(this, params)
    }

    // NotificationUseCaseFactory - RouteInfoFlowProvider 생성
    factory { params ->
        NotificationUseCaseFactory.invoke(this, params)
    }

    // CheckoutUseCaseFactory - AroundInfoLoader 생성
    factory { params ->
        CheckoutUseCaseFactory.invoke(this, params)
    }

    // SyncUseCaseFactory - GpsStatusUseCase 생성
    factory { params ->
        SyncUseCaseFactory.invoke(this, params)
    }

    // ProfileUseCaseFactory - SetSoundContainerUseCase 생성
    factory { params ->
        ProfileUseCaseFactory.invoke(this, params)
    }
}
