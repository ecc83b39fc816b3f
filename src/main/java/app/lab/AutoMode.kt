package app.lab

enum class AutoMode(val id: Int) {
    AUTO(0)     //자동
    , ALWAYS(1) //항상 설정
    , DISABLE(2);//설정 해제

    companion object {
        /**
         * Returns null for an id no constant has, instead of throwing.
         */
        fun from(id: Int): AutoMode? { return AutoMode.values().firstOrNull { it.id == id } }
    }
}
