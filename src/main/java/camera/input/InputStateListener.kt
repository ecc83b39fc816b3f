package camera.input

interface InputStateListener {
    fun onError(error: InputError)
    fun onState(state: InputState)
}
