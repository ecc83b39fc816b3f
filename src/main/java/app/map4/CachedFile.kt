package app.map4

/** A downloaded or listed map data file (name, folder, content, length, md5, map version) is the merged compress data. */
typealias CachedFile = MergedCompressData
