// A plain stand-in for the map renderer's tile store piece: the Realm module of the map realm files.
package com.brisavik.knsdk.map.knmaploader.realm

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true)
class KNRealmModule
