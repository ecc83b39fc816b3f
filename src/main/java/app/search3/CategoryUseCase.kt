package app.search3

import app.data.api.SearchRepository
import app.search2.PlaceCategory

/**
 * 기본 Use Case [SearchRepository]를 기반으로 하는 Use Case 클래스입니다.
 *
 * @property getCategory(code) 카테고리 가져오기
 * @property invoke(aim, parentId) 카테고리 목록 가져오기
 *
 * @see SearchRepository
 */
class CategoryUseCase(
    private val repository: SearchRepository
) {
    /**
     * Each value is the string sent to the repository as aim, so renaming a constant is harmless
     * but changing its string is not.
     */
    enum class Aim(val value: String) {
        HOME("home"),
        USER("user"),
        ROUTE_DEST("route_dest"),
        DEST_WITHOUT_EV("dest_no_ev"),
        USER_WITHOUT_EV("user_no_ev")
    }

    suspend fun getCategory(code: Int): PlaceCategory =
        repository.getCategory(code)

    suspend operator fun invoke(aim: Aim, parentId: Int? = null): List<PlaceCategory> =
        repository.getCategory(aim = aim.value, parentId = parentId)
}
