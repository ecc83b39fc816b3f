package app.proxy

/**
 * The stored fields of the Realm model app.model.AreaTypeDesc.
 */
interface AreaTypeDescSource {
    var typeId: Int
    var description: String
}
