/*
 * Wraps one saveRequest call on a DataClient with fixed name, flags and params, passing null last.
 */
package app.download2

import java.io.Serializable

class SaveRequestAction(
    private val service:DataClient,
    private val name:String,
    private val flags:Int,
    private val params: Map<String, Serializable> // 参数映射
)
{
    suspend operator fun invoke() {
        service.saveRequest(name,flags,params,null)
    }

}
