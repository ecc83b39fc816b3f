package app.camera

import android.opengl.GLES20
import app.car3.KNLog2

object ShaderUtils {

    /**
     * Compiles a shader of [shaderType] from [aShaderCode].
     *
     * @return the GL handle for the compiled shader, or `0` if creation or compilation failed.
     *         On failure the shader object is automatically deleted.
     */
    fun compileShader(shaderType: Int, aShaderCode: String): Int {
        // glCreateShader returns 0 when no shader object could be made, so 0 doubles as the
        // failure value callers must check.
        val shaderObjectId = GLES20.glCreateShader(shaderType)
        if (0 == shaderObjectId) {
            KNLog2("Could not create new shader")
            return 0
        }

        GLES20.glShaderSource(shaderObjectId, aShaderCode)
        GLES20.glCompileShader(shaderObjectId)

        val compileStatus = IntArray(1)
        GLES20.glGetShaderiv(shaderObjectId, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
        // The info log is logged whatever the status, so compiler warnings show up even for
        // shaders that compile.
        KNLog2("Result of compiling source:\n$aShaderCode:\n${GLES20.glGetShaderInfoLog(shaderObjectId)}")
        if (compileStatus[0] == 0) {
            // Callers only ever get 0 back on failure, so the object is deleted here or its handle
            // would be lost.
            GLES20.glDeleteShader(shaderObjectId)
            KNLog2("Compilation of shader failed.")
            return 0
        }

        return shaderObjectId
    }

    /**
     * Links [vertexShaderHandle] and [fragmentShaderHandle] into a new program.
     *
     * @return the GL program handle, or `0` if creation or linking failed.
     *         On failure the program is automatically deleted; on success both shaders are deleted.
     */
    fun linkProgram(vertexShaderHandle: Int, fragmentShaderHandle: Int): Int {
        val programObjectId = GLES20.glCreateProgram()
        if (programObjectId == 0) {
            KNLog2("Could not create new program")
            return 0
        }

        GLES20.glAttachShader(programObjectId, vertexShaderHandle)
        GLES20.glAttachShader(programObjectId, fragmentShaderHandle)
        GLES20.glLinkProgram(programObjectId)

        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_LINK_STATUS, linkStatus, 0)
        KNLog2("Result of linking program:\n${GLES20.glGetProgramInfoLog(programObjectId)}")
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programObjectId)
            KNLog2("Linking of program failed")
            return 0
        }

        // Shaders still attached are only flagged for deletion and freed with the program; callers
        // must not reuse these handles after a successful link.
        GLES20.glDeleteShader(vertexShaderHandle)
        GLES20.glDeleteShader(fragmentShaderHandle)
        return programObjectId
    }

    /**
     * Validates [programObjectId] against the current GL state and logs the result.
     */
    fun validateProgram(programObjectId: Int) {
        // The outcome depends on the GL state current at call time and is only logged, never
        // returned.
        GLES20.glValidateProgram(programObjectId)
        val validateStatus = IntArray(1)
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0)
        KNLog2("Result of validating program: ${validateStatus[0]}\nLog:${GLES20.glGetProgramInfoLog(programObjectId)}")
    }
}
