package app.drive.model

/**
 * Each constant's id is fixed, so reordering the entries doesn't change it.
 */
enum class DisplayMode(val id: Int) {
	AUTO(0),    //오토
	ALWAYS(1),  //상시
	DISABLE(2)   //비표시
	;
}
