package app.core2

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ListStackTest {

    @Test
    fun aStackOfStringsGivesAStringArrayInPushOrder() {
        val stack = ListStack<String>()
        stack.push("bottom")
        stack.push("top")

        val array: Array<String> = stack.toArray()

        assertArrayEquals(arrayOf("bottom", "top"), array)
    }
}
