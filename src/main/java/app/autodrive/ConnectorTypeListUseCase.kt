/*
 * Returns the settings store's charger connector types unchanged, adding no filtering or copying.
 */
package app.autodrive

import app.core.SettingsStore
import app.guide.model.CarFuelType

class ConnectorTypeListUseCase(private val autoSettingRepository: SettingsStore) {
    operator fun invoke(): List<CarFuelType.ChargerConnectorType> = autoSettingRepository.connectorTypeList
}
