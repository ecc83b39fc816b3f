package network

/** The app's shared Retrofit holder: AppHolder, whose delegate.retrofit the common modules create their services from. */
typealias RetrofitHolder = app.bootstrap.AppHolder
