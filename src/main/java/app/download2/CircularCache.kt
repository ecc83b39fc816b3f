/*
 * Stores items per integer serial in a RingBuffer plus a string-keyed map of the same items, so
 * they can be read in buffer order or as a key snapshot. addMesh creates both structures for a new
 * serial and fills them together, and onEvicted deletes the map entry whose value matches an
 * evicted item. size is a running count adjusted by addMesh, removeSerial and clear.
 */
package app.download2

import app.mesh.CacheItem

class CircularCache<E>(val listener: ((Boolean) -> Unit)?) :
    EvictionListener<E> {

    var size: Int = 0
        private set

    private val circularArray =
        HashMap<Int, RingBuffer<E>>()

    private val reverseCircularKeyArray = HashMap<Int, LinkedHashMap<String, E>>()

    @Suppress("UNCHECKED_CAST")
    fun addMesh(serial: Int, item: CacheItem, meshKey: String):
            Boolean {
        var ret = false
        if (circularArray[serial] == null) {
            val buffer =
                RingBuffer<E>()
            buffer.lastIndex = serial
            // Hands the buffer this cache as its EvictionListener, the interface that onEvicted
            // implements.
            buffer.node = this
            circularArray[serial] = buffer
            reverseCircularKeyArray[serial] = LinkedHashMap()
        }

        val queue = circularArray[serial]
        queue?.let {
            if (reverseCircularKeyArray[serial] == null || reverseCircularKeyArray[serial]!!.containsKey(meshKey))
                return@let  // no key map or the key is already cached, skip adding

            // size grows only while the buffer held fewer than 32 items before this enqueue; past
            // that the item is still stored, but size stays the same.
            if(it.size() < 32) {
                size++
            }
            reverseCircularKeyArray[serial]?.set(meshKey, item as E)
            it.enqueue(item as E)
            ret = true
        }

        // Fires with true on every call, even when a duplicate key meant nothing was added.
        listener?.invoke(true)
        return ret
    }

    fun getAllValues(): ArrayList<E> {
        val valuesList = ArrayList<E>()
        for(keys in circularArray.keys) {
            val arrayBlockingQueue =
                circularArray[keys]
            arrayBlockingQueue?.let {
                for (pos in 0..<it.size()) {
                    val v: E? = it.get(pos)
                    v?.let{vv->
                        valuesList.add(vv)
                    }
                }
            }
        }
        return valuesList
    }

    fun toSnapshotMap(): HashMap<String, E> {
        val snapshotMap = hashMapOf<String, E>()
        for(keys in reverseCircularKeyArray.keys) {
            reverseCircularKeyArray[keys]?.let{ data ->
                val newMap = LinkedHashMap<String, E>()
                val keyList = data.keys.toList()
                for(d in keyList) {
                    // When the same key exists under two serials, the serial that the HashMap
                    // visits last wins.
                    newMap[d] = data[d]!!
                }
                snapshotMap.putAll(newMap)
            }
        }
        return snapshotMap
    }

    fun removeSerial(i: Int){
        // The buffer and key map are emptied but stay registered, so a later addMesh for this
        // serial reuses them.
        size -= circularArray[i]?.size()?:0
        circularArray[i]?.clear()
        reverseCircularKeyArray[i]?.clear()
    }

    fun clear() {
        size = 0
        circularArray.clear()
        reverseCircularKeyArray.clear()
    }

    override fun onEvicted(
        querySerial: Int,
        value: E?) {
        var arrayKey = ""
        value?.let {
            val valueEntry: Map.Entry<String, E>? =
                reverseCircularKeyArray[querySerial]?.entries?.find { it1 -> it1.value == value }
            valueEntry?.let {
                arrayKey = it.key
            }
        }
        if(arrayKey.isNotEmpty()) {
            reverseCircularKeyArray[querySerial]?.remove(arrayKey)
        }

    }

}
