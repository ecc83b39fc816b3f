package app.map4

// The frozen whole-table queries of RealmMapStore, one for each resource type it keeps.

fun loadGeometryTiles(store: RealmMapStore) = RealmFreezeQueryOne(store).freezeTiles()

fun loadKoreanTextTiles(store: RealmMapStore) = RealmFreezeQueryTwo(store).freezeTiles()

fun loadEnglishTextTiles(store: RealmMapStore) = RealmFreezeQueryThree(store).freezeTiles()

fun loadTrafficTiles(store: RealmMapStore) = RealmFreezeQueryFour(store).freezeTiles()

fun loadPoiIconFiles(store: RealmMapStore) = RealmFreezeQueryFive(store).freezeTiles()
