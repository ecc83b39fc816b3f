/*
 * Sorts a nullable DriveUIModel.Type2 screen state into groups (default, panning, search, safety,
 * indoor, parking) and maps a state to the panning, default or search variant of its own group.
 * Each Boolean check exists both as a function and as a read-only property of the same name. The
 * property getters also compile to isX methods, so each function that has a property twin carries
 * a JvmName to avoid a JVM signature clash. A null receiver makes every check false.
 */
package app.drive.model

import app.drive.model.DriveUIModel.Type2

@JvmName("isDefaultFn")
fun Type2?.isDefault(): Boolean =
	this is Type2.Drive.DriveDefault ||
			this is Type2.Safety.SafetyDefault ||
			this is Type2.Indoor.IndoorDefault

@JvmName("isPanningFn")
fun Type2?.isPanning(): Boolean =
	this is Type2.Drive.DrivePanning ||
			this is Type2.Safety.SafetyPanning ||
			this is Type2.Indoor.IndoorPanning

/**
 * Indoor states never count as search.
 */
@JvmName("isSearchFn")
fun Type2?.isSearch(): Boolean =
	this is Type2.Drive.DriveSearch ||
			this is Type2.Safety.SafetySearch

/**
 * SafetySearch is left out, so a search screen in safety mode reads as false here.
 */
@JvmName("isSafetyFn")
fun Type2?.isSafety(): Boolean =
	this is Type2.Safety.SafetyDefault ||
			this is Type2.Safety.SafetyPanning

@JvmName("isIndoorFn")
fun Type2?.isIndoor(): Boolean =
	this is Type2.Indoor.IndoorDefault ||
			this is Type2.Indoor.IndoorPanning

@JvmName("isGuideDefaultFn")
fun Type2?.isGuideDefault(): Boolean =
	this is Type2.Drive.DriveDefault ||
			this is Type2.Safety.SafetyDefault

@JvmName("isGuidePanningFn")
fun Type2?.isGuidePanning(): Boolean =
	this is Type2.Drive.DrivePanning ||
			this is Type2.Safety.SafetyPanning

@JvmName("isDriveOrSafetyFn")
fun Type2?.isDriveOrSafety(): Boolean =
	this is Type2.Drive ||
			this is Type2.Safety

/**
 * This check has no property twin, so it needs no JvmName.
 */
fun Type2?.isParking(): Boolean =
	this is Type2.Indoor.IndoorParking

fun Type2.toPanning(): Type2 =
	when (this) {
		is Type2.Drive -> Type2.Drive.DrivePanning
		is Type2.Safety -> Type2.Safety.SafetyPanning
		is Type2.Indoor -> Type2.Indoor.IndoorPanning
		is Type2.None -> Type2.None
		is Type2.Preview -> Type2.Preview
	}

fun Type2.toDefault(): Type2 =
	when (this) {
		is Type2.Drive -> Type2.Drive.DriveDefault
		is Type2.Safety -> Type2.Safety.SafetyDefault
		is Type2.Indoor -> Type2.Indoor.IndoorDefault
		is Type2.None -> Type2.None
		is Type2.Preview -> Type2.Preview
	}

/**
 * Indoor, None and Preview have no search variant and come back unchanged.
 */
fun Type2.toSearch(): Type2 =
	when (this) {
		is Type2.Drive -> Type2.Drive.DriveSearch
		is Type2.Safety -> Type2.Safety.SafetySearch
		else -> this
	}

/*
 * The same checks read as properties, the form most screens use.
 */
val Type2?.isDefault: Boolean get() = isDefault()

val Type2?.isPanning: Boolean get() = isPanning()

val Type2?.isSearch: Boolean get() = isSearch()

val Type2?.isSafety: Boolean get() = isSafety()

val Type2?.isIndoor: Boolean get() = isIndoor()

val Type2?.isGuideDefault: Boolean get() = isGuideDefault()

val Type2?.isGuidePanning: Boolean get() = isGuidePanning()

val Type2?.isDriveOrSafety: Boolean get() = isDriveOrSafety()
