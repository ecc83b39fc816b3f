/*
 * Models the bookmark screen as either loading or a success state holding the home/work entries,
 * the list and a button callback.
 */
package app.bookmark

sealed class BookmarkUiState {
        object Loading : BookmarkUiState()
        data class Success(
            val bookmarkHomeAndWork: BookmarkHomeAndWork,
            val bookmarkItems: List<BookmarkItem>,
            val onClickBtn: () -> Unit
        ) : BookmarkUiState() {
            /**
             * Computed once at construction; true only when home, work and the list are all absent
             * or empty.
             */
            val isEmpty =
                bookmarkHomeAndWork.home == null && bookmarkHomeAndWork.work == null && bookmarkItems.isEmpty()
            /**
             * Recomputed on each read; true if any entry is checked, with a null home or work
             * counting as unchecked.
             */
            val btnEnabled: Boolean
                get() = bookmarkHomeAndWork.home?.isChecked == true
                        || bookmarkHomeAndWork.work?.isChecked == true
                        || bookmarkItems.any { it.isChecked }
        }

        /**
         * Calling state() returns the Success value, or null while Loading.
         */
        operator fun invoke(): Success? = this as? Success
    }
