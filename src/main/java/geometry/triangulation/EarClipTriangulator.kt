/*
 * Triangulates polygons, with or without holes, by ear clipping. triangulateEC orients outer rings
 * counter-clockwise and holes clockwise. It then repeatedly bridges the rightmost hole vertex to a
 * visible outer vertex, merging the two rings into one, until no hole remains. Each ring then goes
 * through earClip, which links its vertices into a circular list, scores them with updateEar and
 * cuts off the sharpest ear each round.
 */
package geometry.triangulation

import app.geom.FloatPoint
import app.log2.VectorMath

class EarClipTriangulator {
    companion object {
        /**
         * Per-vertex state for earClip: alive turns false once the vertex is clipped, isEar is set
         * only for convex corners, and priority ranks candidate ears.
         */
        class EarParams {
            var point: FloatPoint = FloatPoint(0f, 0f)
            var alive  = false
            var convex = false
            var isEar = false
            var priority = 0f
            var index = 0
        }

        /**
         * One node of the circular doubly linked vertex ring; earClip relinks prev and next around
         * each clipped vertex.
         */
        class EarNode(earClipParams: EarParams) {
            val params: EarParams = earClipParams
            var prev: EarNode? = null
            var next: EarNode? = null
        }

        /**
         * Reads polygons[0] before any check, so the list must be non-empty. It reverses point
         * lists and replaces rings inside the caller's list. It returns false if a hole finds no
         * bridge vertex or if a ring fails earClip.
         */
        fun triangulateEC(polygons: MutableList<Polygon>, polygonMesh: PolygonMesh): Boolean {
            for (poly in polygons) {
                poly.setOrientation(
                    if (poly.hole) Polygon.Orientation.KNOrientationCW else Polygon.Orientation.KNOrientationCCW
                )
            }

            val combined: MutableList<Polygon> = ArrayList()
            while (true) {
                // Find the hole vertex with the largest x across all holes; innerPoly and
                // outerIndex name that hole and its vertex, and the strict > keeps the first of
                // equal maxima.
                var outerIndex = 0
                var innerPoly: Polygon = polygons[0]
                var bHole = false

                for (poly in polygons) {
                    if (!poly.hole) continue

                    if (!bHole) {
                        bHole = true
                        innerPoly = poly
                        outerIndex = 0
                    }

                    for (i in 0 until poly.points.size) {
                        if (poly.points[i].x > innerPoly.points[outerIndex].x) {
                            innerPoly = poly
                            outerIndex = i
                        }
                    }
                }

                if (!bHole) {
                    // 홀이 없음
                    combined.addAll(polygons)

                    for (poly in combined) {
                        if (!earClip(poly, polygonMesh)) return false
                    }
                    return true
                }

                var second: Polygon? = null
                var secondIndex = 0

                for (poly in polygons) {
                    if (poly.hole) continue

                    for (i in poly.points.indices) {
                        if (poly.points[i].x <= innerPoly.points[outerIndex].x) continue // 홀 점보다 오른쪽의 점만 후보

                        val prev = poly.points[(i + poly.points.size - 1) % poly.points.size]
                        val cur  = poly.points[i]
                        val next = poly.points[(i + 1) % poly.points.size]

                        // Keep the vertex only if the hole point lies inside its corner. At a
                        // convex corner (a left turn) the point must be left of both adjacent
                        // edges; at a reflex corner it need only be left of one.
                        if (if (isLeftTurn(prev, cur, next)) !(isLeftTurn(prev, cur, innerPoly.points[outerIndex]) &&
                                    isLeftTurn(cur, next, innerPoly.points[outerIndex]))
                            else !(isLeftTurn(prev, cur, innerPoly.points[outerIndex]) ||
                                    isLeftTurn(cur, next, innerPoly.points[outerIndex]))) {
                            continue
                        }

                        // Prefer the candidate whose unit direction from the hole point has the
                        // larger x, the most nearly rightward bridge; an equal x lets the later
                        // candidate replace the earlier one.
                        if (second != null) {
                            var diff = poly.points[i] - innerPoly.points[outerIndex]
                            diff /= Math.sqrt(VectorMath.dot(diff, diff).toDouble()).toFloat()

                            var lower = second.points[secondIndex] - innerPoly.points[outerIndex]
                            lower /= Math.sqrt(VectorMath.dot(lower, lower).toDouble()).toFloat()
                            if (lower.x > diff.x) continue
                        }

                        var bCanSeeBridge = true

                        for (outer2 in polygons) {
                            if (outer2.hole) continue

                            for (j in outer2.points.indices) {
                                var prev2 = outer2.points[j]
                                var next2 = outer2.points[(j + 1) % outer2.points.size]

                                val outerPoint = innerPoly.points[outerIndex]
                                val innerPoint = poly.points[i]

                                // Edges sharing an endpoint with the bridge are skipped, since
                                // touching there is expected; only edges of non-hole rings are
                                // tested.
                                if (!(outerPoint.x == prev2.x && outerPoint.y == prev2.y) &&
                                    !(outerPoint.x == next2.x && outerPoint.y == next2.y) &&
                                    !(innerPoint.x == prev2.x && innerPoint.y == prev2.y) &&
                                    !(innerPoint.x == next2.x && innerPoint.y == next2.y)
                                ) {
                                    val n1 = FloatPoint(innerPoint.y - outerPoint.y, outerPoint.x - innerPoint.x)
                                    val n2 = FloatPoint(next2.y - prev2.y, prev2.x - next2.x)

                                    // d and d1 place the edge endpoints on either side of the
                                    // bridge line, and d2 and d3 do the same for the bridge
                                    // endpoints against the edge line. The segments cross or touch
                                    // only when both products are at most zero.
                                    val d = VectorMath.dot(n1, prev2 - outerPoint)
                                    val d1 = VectorMath.dot(n1, next2 - outerPoint)
                                    val d2 = VectorMath.dot(n2, outerPoint - prev2)
                                    val d3 = VectorMath.dot(n2, innerPoint - prev2)

                                    if (d2 * d3 > 0 || d * d1 > 0) continue
                                    bCanSeeBridge = false
                                    break
                                }
                            }

                            if (!bCanSeeBridge) break
                        }

                        if (bCanSeeBridge) {
                            second = poly
                            secondIndex = i
                        }
                    }
                }

                if (second == null) return false

                // Outer points up to the bridge vertex, then the whole hole from its bridge vertex
                // back to itself, then the rest of the outer ring from the bridge vertex again.
                // Example: outer o0..o3, secondIndex 1, hole h0..h2, outerIndex 2 gives o0 o1 h2
                // h0 h1 h2 o1 o2 o3, which is 4+3+2 points.
                val newps: MutableList<FloatPoint> = ArrayList(innerPoly.points.size + second.points.size + 2)

                for (i in 0..secondIndex) {
                    newps.add(second.points[i])
                }

                for (i in 0..innerPoly.points.size) {
                    newps.add(innerPoly.points[(i + outerIndex) % innerPoly.points.size])
                }

                for (i in secondIndex until second.points.size) {
                    newps.add(second.points[i])
                }

                var nRemove = -1
                for (i in polygons.indices) if (polygons[i] == innerPoly) { nRemove = i; break }
                if (nRemove >= 0) polygons.removeAt(nRemove)

                nRemove = -1
                for (i in polygons.indices) if (polygons[i] == second) { nRemove = i; break }
                if (nRemove >= 0) polygons.removeAt(nRemove)

                // The merged ring is not a hole, so the next pass sees one hole fewer.
                val polygon = Polygon(newps)
                polygons.add(polygon)
            }
        }

        /**
         * Reverses the points in place if needed, then clips without any hole handling.
         */
        fun triangulateECSingle(polygon: Polygon, polygonMesh: PolygonMesh): Boolean {
            polygon.setOrientation(Polygon.Orientation.KNOrientationCCW)
            return earClip(polygon, polygonMesh)
        }

        /**
         * Returns false only for fewer than three points. Indices refer to the flattened x,y pairs
         * in ring order, and a full run yields count-2 triangles.
         */
        fun earClip(poly: Polygon, polyMesh: PolygonMesh): Boolean {
            if (!poly.valid()) return false

            val vertices = FloatArray(poly.points.size * 2)

            run {
                var i = 0
                for (p in poly.points) {
                    vertices[i++] = p.x
                    vertices[i++] = p.y
                }
            }

            if (poly.points.size == 3) {
                polyMesh.initialize(vertices, intArrayOf(0, 1, 2), 1, 3)
                return true
            }

            val count = poly.points.size
            val earNodes: MutableList<EarNode> = ArrayList()
            for (i in 0 until count) earNodes.add(EarNode(EarParams()))

            for (i in 0 until count) {
                val n = earNodes[i]
                n.params.alive = true
                n.params.point = poly.points[i]
                n.params.index = i
                n.next = if (i == count - 1) earNodes[0] else earNodes[i + 1]
                n.prev = if (i == 0) earNodes[count - 1] else earNodes[i - 1]
            }

            for (n in earNodes) updateEar(n, earNodes)

            val indices = ArrayList<Int>()
            var earTmp = earNodes[0]

            // count-3 rounds clip all but the last triangle; a round with no ear ends the loop
            // early, leaving fewer triangles.
            for (round in 0 until count - 3) {
                var bEar = false

                for (n in earNodes) {
                    val earKey = n.params
                    if (!earKey.alive || !earKey.isEar) continue

                    if (!bEar) {
                        bEar = true
                        earTmp = n
                    }

                    // The highest priority wins, which is the sharpest corner; ties keep the
                    // earlier node.
                    if (earKey.priority > earTmp.params.priority) {
                        earTmp = n
                    }
                }

                if (! bEar) break

                val ear = earTmp
                indices.add(if (ear.prev != null) ear.prev!!.params.index else 0)
                indices.add(ear.params.index)
                indices.add(if (ear.next != null) ear.next!!.params.index else 0)
                ear.params.alive = false

                if (ear.prev != null) ear.prev!!.next = ear.next
                if (ear.next != null) ear.next!!.prev = ear.prev

                // On the last round three vertices remain for the final triangle below, so no
                // rescoring is needed. Example: count 5 clips in rounds 0 and 1 and then adds a
                // third triangle.
                if (round == count - 4) break

                updateEar(ear.prev!!, earNodes)
                updateEar(ear.next!!, earNodes)
            }

            for (n in earNodes) {
                if (n.params.alive) {
                    indices.add(if (n.prev != null) n.prev!!.params.index else 0)
                    indices.add(n.params.index)
                    indices.add(if (n.next != null) n.next!!.params.index else 0)
                    break
                }
            }

            polyMesh.initialize(vertices, indices.toIntArray(), indices.size / 3, count)
            return true
        }

        /**
         * Tests the sign of the cross product (b-a)×(c-a); collinear points give false. Example:
         * (0,0), (1,0), (0,1) gives 1, a left turn.
         */
        fun isLeftTurn(a: FloatPoint, b: FloatPoint, c: FloatPoint): Boolean =
            (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x) > 0F

        fun updateEar(node: EarNode, earNodes: MutableList<EarNode>) {
            if (node.prev == null || node.prev!!.params.point == null ||
                node.next == null || node.next!!.params.point == null) {
                return
            }

            val n0 = node.prev!!.params.point
            val n1 = node.params.point
            val n2 = node.next!!.params.point

            node.params.convex = isLeftTurn(n0!!, n1, n2)

            var v0 = n0 - n1
            v0 /= Math.sqrt(VectorMath.dot(v0, v0).toDouble()).toFloat()

            var v1 = n2 - n1
            v1 /= Math.sqrt(VectorMath.dot(v1, v1).toDouble()).toFloat()

            // Cosine of the corner angle: 90 degrees gives 0 and 60 degrees gives 0.5, so sharper
            // corners score higher.
            node.params.priority = VectorMath.dot(v1, v0)

            if (!node.params.convex) {
                node.params.isEar = false
                return
            }

            node.params.isEar = true

            for (other in earNodes) {
                val test = other.params.point
                if (test == n1 || test == n0 || test == n2) continue

                // Each !isLeftTurn holds when test is on or left of that edge, so all three
                // together place test inside or on the counter-clockwise triangle, which rules the
                // corner out as an ear.
                if (!isLeftTurn(n0, test, n1) && !isLeftTurn(n1, test, n2) && !isLeftTurn(n2, test, n0)) {
                    node.params.isEar = false
                    break
                }
            }
        }
    }
}
