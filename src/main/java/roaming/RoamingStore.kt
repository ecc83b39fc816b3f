package roaming

/**
 * The network country last seen, the countries counted as roaming, and a country pinned for tests.
 */
interface RoamingStore {
    var lastNetworkCountryIso: String
    var roamingCountries: List<String>
    var testPinnedCountry: String?
}
