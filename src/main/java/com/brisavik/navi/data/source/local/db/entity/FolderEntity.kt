/*
 * Data class for a favorites folder. It is built from a FolderRecordItem, turned into a
 * FolderModel, and ordered so that the newest updateTime comes first.
 */
package com.brisavik.navi.data.source.local.db.entity

import k60.FolderModel
import tm0.FolderRecord.FolderRecordItem

data class FolderEntity(
    val id: Long,
    val name: String,
    val count: Int = 0,
    val color: String,
    val updateTime: Long,
): Comparable<FolderEntity> {
    companion object {
        /**
         * A null color falls back to FolderModel.DEFAULT_COLOR_HEX, and count is taken from the
         * item's count().
         */
        fun FolderRecordItem.toEntity() = FolderEntity(
            id, name, count(), color = this.color ?: FolderModel.DEFAULT_COLOR_HEX, updatedTime
        )
    }

    val isDefault: Boolean
        get() = name == "_DEFAULT"

    /**
     * The "_DEFAULT" folder is given Long.MAX_VALUE as its time, so its value is at least as large
     * as any other folder's.
     */
    fun toFolder(): FolderModel = FolderModel(
        id,
        name,
        count,
        color,
        if (name == "_DEFAULT") Long.MAX_VALUE else updateTime
    )

    /**
     * Newest updateTime sorts first; equal times return 0.
     */
    override fun compareTo(other: FolderEntity): Int {
        // The operands are swapped. With this at 200 and other at 100, the result is
        // 100.compareTo(200), which is negative, so the newer entity sorts first.
        return other.updateTime.compareTo(this.updateTime)
    }
}
