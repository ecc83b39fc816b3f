/*
 * Holds a triangulation result: the flattened x,y vertex buffer, triangle indices in triples and
 * both counts, with -1 meaning initialize has not run.
 */
package geometry.triangulation

class PolygonMesh {
    var vertices = -1
    var triangles = -1
    var indecies: IntArray? = null
    var verticeBuffer: FloatArray? = null

    constructor()
    constructor(indecies: IntArray, triangles: Int, vertices: Int, verticeBuffer: FloatArray) {
        this.indecies = indecies
        this.triangles = triangles
        this.vertices = vertices
        this.verticeBuffer = verticeBuffer
    }

    /**
     * Replaces all four fields, storing the given arrays.
     */
    fun initialize(vertices: FloatArray, vertexIndices: IntArray, triangles: Int, verticesCount: Int) {
        indecies = vertexIndices
        this.triangles = triangles
        this.vertices = verticesCount
        verticeBuffer = vertices
    }
}
