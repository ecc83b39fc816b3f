package recognition.data

/**
 * The recognition data source that the Koin modules build under this name.
 */
typealias KakaoRecognitionDataSource = TelteVioRecognitionDataSource
