package app.geometry

import app.download2.ByteReader

// The tile decoder reads the stream through field-style names; each one reads the next value.
internal val ByteReader.int: Int get() = readInt()
internal val ByteReader.byte: Byte get() = readByte()
internal val ByteReader.short: Short get() = readShort()
internal val ByteReader.unsignedShort: Int get() = readUShort().toInt()
