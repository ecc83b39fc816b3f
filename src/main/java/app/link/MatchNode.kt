/*
 * Builds and walks a tree of candidate link paths for map matching; each node wraps one
 * FlaggedLink with an accumulated cost, two angle offsets, a distance and the ids of the links
 * from the root down to it. extendBranches grows the tree depth-first. It looks up each connected
 * link through the shared mesh cache and scores it by the cosine between the current link's exit
 * heading and the next link's entry and exit headings. A candidate becomes a child when it passes
 * a distance-dependent threshold, or an alternate when it fails but its heading offset stays above
 * -0.3. collectBranches does the same walk but reuses existing children and alternates. Both take
 * the list of branch end nodes and return the updated list, which the caller passes into the next
 * call. pruneSubtree and reset re-root the tree at a chosen node, and isSameBranch finds a node in
 * the end-node list by value rather than by identity.
 */
package app.link

import app.download2.GeometryUtils
import app.car3.SimulNavigator
import app.indoor.matching.NetworkMeshCache

/**
 * Node of the map-matching branch tree.
 * Each node holds one link candidate together with its accumulated cost, offsets and
 * distance; children continue along connected links that qualify, alternates keep
 * connected links that did not qualify as children.
 */
class MatchNode(
    parent: MatchNode?,
    aLink: FlaggedLink,
    cost: Double,
    offsetA: Double,
    offsetB: Double,
    distance: Double
) {
    @JvmField val link: FlaggedLink? = aLink
    /**
     * Created lazily on the first qualifying candidate; null means nothing has qualified yet. The
     * extension methods compare its size with the number of connected links to decide whether this
     * node is still a branch end.
     */
    @JvmField var children: ArrayList<MatchNode>? = null
    @JvmField var segments: List<SafetyCameraAlert>? = null
    /**
     * Null only for a root; reset clears it so that branchingRatio and isSameBranch treat this
     * node as a root.
     */
    @JvmField var parent: MatchNode? = parent
    /**
     * Sum of the (minCosine - 1) penalties added on multi-way junctions; on a single-connection
     * step the parent's cost is passed through unchanged.
     */
    @JvmField var cost: Double = cost
    /**
     * Includes this node's own link: children are built with the parent's distance plus the next
     * link's totalLength.
     */
    @JvmField var distance: Double = distance
    /**
     * Sum of (minCosine - 1) over every step; this is the value the single-connection path tests
     * against the limits.
     */
    @JvmField var offsetA: Double = offsetA
    /**
     * Sum of (cos(exit heading, next entry heading) - 1); a candidate that fails the limits is
     * kept as an alternate only while this stays above -0.3.
     */
    @JvmField var offsetB: Double = offsetB
    /**
     * Path of link ids from the root to this node. The extension methods use it to stop at a link
     * already on the path, and isSameBranch compares its length as the depth.
     */
    @JvmField var linkIds: ArrayList<Long> = ArrayList<Long>()
    @JvmField var visited = false
    /**
     * Candidates that failed the cost limits but kept newOffsetB above -0.3; collectBranches can
     * promote them to children later without building them again.
     */
    @JvmField var alternates: ArrayList<MatchNode>? = null
    /**
     * Read once per node at construction; when it is null, both extension methods return the input
     * list untouched.
     */
    @JvmField val meshCache: NetworkMeshCache? = SimulNavigator.sharedNetworkLinkManager()?.loader
    // Distance limit up to which branches are extended
    @JvmField var upperBound = 1200.0
    // Limits for branches that start within the first 200 distance units
    @JvmField var lowerBound = -1.0
    /**
     * Compared with newOffsetA or the new cost while distance is at most 200; lowerBound is the
     * floor on the current cost in that band for multi-way junctions.
     */
    @JvmField var threshold = -1.3
    // Limits for branches that start beyond 200 distance units
    @JvmField val leftLimit = -0.5
    /**
     * Beyond 200, leftLimit is the floor on the current cost and rightLimit the floor on the new
     * offsetA or cost.
     */
    @JvmField val rightLimit = -0.7
    /**
     * Signed change from the parent's exit bearing to this link's entry bearing, computed once in
     * init; it stays 0 for a root.
     */
    @JvmField var headingDelta = 0

    /**
     * Builds the id path, applies the per-floor limits and derives headingDelta; the parent must
     * be fully set up first, because its linkIds and link are read here.
     */
    init {
        // A child copies the parent's ids into its own list, so that pruneSubtree can trim each
        // descendant separately without touching siblings or the parent.
        if (this.parent != null) {
            this.linkIds = ArrayList<Long>()
            this.linkIds.addAll(this.parent!!.linkIds)
            this.linkIds.add(aLink!!.linkId)
        } else {
            this.linkIds.clear()
            this.linkIds.add(aLink!!.linkId)
        }

        // Floor 0 sets all three limits and floor 1 only upperBound; every other floor keeps the
        // field initial values.
        when (aLink!!.floor) {
            0.toByte() -> {
                this.upperBound = 1200.0
                this.lowerBound = -1.0
                this.threshold = -1.3
            }
            1.toByte() -> {
                this.upperBound = 1200.0
            }
        }

        // Heading change from the parent link's last segment to this link's first segment, in [-180, 180]
        val tParentNode: MatchNode? = this.parent
        val tParent: FlaggedLink? = tParentNode?.getLink()
        if (tParent != null) {
            // Both polylines need at least two points, because the last segment of the parent and
            // the first segment of this link are read by index.
            val count: Int = tParent!!.polyline.cnt.toInt()
            val countChild: Int = aLink!!.polyline.cnt.toInt()
            val bearingPar: Int = GeometryUtils.bearing(
                tParent!!.polyline.points[count - 2],
                tParent!!.polyline.points[count - 1]
            )
            val bearingChi: Int = GeometryUtils.bearing(
                aLink!!.polyline.points[0],
                aLink!!.polyline.points[1]
            )
            // Wraps the difference into [-180, 180]: a parent bearing of 350 and a child bearing
            // of 10 give -340, which becomes 20.
            var delta: Int = bearingChi - bearingPar
            if (delta > 180) {
                delta -= 360
            } else if (delta < -180) {
                delta += 360
            }
            this.headingDelta = delta
        }
    }

    /**
     * Makes this node the new root of its subtree: its accumulated cost, offsets and distance
     * are reset and subtracted from all descendants and alternates, and their link-id history
     * is cut to start at this node.
     *
     * @param branchNodes The current branch end nodes.
     * @return The given branch end nodes that lie in this subtree when this node has children,
     * otherwise the given branch end nodes unchanged.
     */
    fun pruneSubtree(branchNodes: List<MatchNode>): ArrayList<MatchNode> {
        // The caller's list is copied, so the input is never modified; in the leaf case this copy
        // is returned unchanged.
        val transientBranches = ArrayList<MatchNode>(branchNodes)
        val prunedBranches = ArrayList<MatchNode>()
        // Number of ancestor ids in front of this node's own id. For linkIds [a, b, c], shift is
        // 2, and the loop at the removal step drops indices 1 then 0 from each descendant, so
        // every descendant's path then starts at c.
        val shift = if (linkIds.size - 1 > 0) linkIds.size - 1 else 0

        // The old totals are saved before zeroing so they can be subtracted from every descendant
        // and alternate, which makes their values relative to the new root.
        val dist = distance
        val dA = offsetA
        val cst = cost
        val dB = offsetB

        distance = 0.0
        offsetA = 0.0
        cost = 0.0
        offsetB = 0.0

        // This node goes first, so that the returned list starts with the new root when it was
        // itself a branch end.
        if (transientBranches.contains(this)) {
            prunedBranches.add(this)
        }

        // init always puts at least one id in linkIds, so index 0 exists; only that slot is
        // rewritten and the later entries stay.
        linkIds[0] = link?.linkId ?: 0L
        val links = ArrayList<MatchNode>()

        // Walks the whole subtree breadth-first via the queue and also collects the alternates of
        // this node and of every descendant, so they can be shifted after the walk.
        if (children != null) {
            val queue = ArrayList<MatchNode>()
            queue.addAll(children!!)
            if (alternates != null) {
                links.addAll(alternates!!)
            }

            while (!queue.isEmpty()) {
                // removeFirst makes the list behave as a FIFO queue, so branch ends are recorded
                // level by level.
                val tChild = queue.removeFirst()
                if (transientBranches.contains(tChild)) {
                    prunedBranches.add(tChild)
                }
                tChild.distance -= dist
                tChild.offsetA -= dA
                tChild.cost -= cst
                tChild.offsetB -= dB

                if (tChild.alternates != null) {
                    links.addAll(tChild.alternates!!)
                }

                // Counting down keeps the indices valid while removing; with shift 0 the loop does
                // not run.
                for (i in shift - 1 downTo 0) {
                    tChild.linkIds.removeAt(i)
                }

                if (tChild.children != null) {
                    queue.addAll(tChild.children!!)
                }
            }

            // Each alternate's path is cut so that it starts at this node's link id; if that id is
            // not on its path, only the numeric values are shifted.
            for (j in 0 until links.size) {
                for (i in 0 until links[j].linkIds.size) {
                    if (link != null && links[j].linkIds[i] == link!!.linkId) {
                        val localLinkId = i
                        for (i in localLinkId - 1 downTo 0) {
                            links[j].linkIds.removeAt(i)
                        }
                        break
                    }
                }
                links[j].distance -= dist
                links[j].offsetA -= dA
                links[j].cost -= cst
                links[j].offsetB -= dB
            }

            // The result is narrowed to the end nodes that were found in this subtree, in the
            // order the walk met them.
            transientBranches.clear()
            transientBranches.addAll(prunedBranches)
        } else {
            // Without children, only this node's own alternates need shifting and path trimming.
            if (alternates != null && !alternates!!.isEmpty()) {
                for (i in 0 until alternates!!.size) {
                    for (j in 0 until alternates!![i].linkIds.size) {
                        if (link != null && alternates!![i].linkIds[j] == link!!.linkId) {
                            val localLinkId = j
                            for (k in localLinkId - 1 downTo 0) {
                                alternates!![i].linkIds.removeAt(k)
                            }
                            break
                        }
                    }
                    alternates!![i].distance -= dist
                    alternates!![i].offsetA -= dA
                    alternates!![i].cost -= cst
                    alternates!![i].offsetB -= dB
                }
            }

            if (transientBranches.contains(this)) {
                prunedBranches.add(this)
            }
        }

        return transientBranches
    }

    /**
     * Extends the branches of the node tree like [extendBranches], but reuses existing
     * children and alternates instead of creating them again.
     *
     * @param branchNodes A list of [MatchNode] objects representing the current branch end nodes.
     * @return The list of branch end nodes after extending the branches.
     * @throws NullPointerException if a link already listed among the children cannot be followed.
     */
    fun collectBranches(branchNodes: List<MatchNode>): MutableList<MatchNode> {
        // Works on a copy and returns it; recursive calls replace it with the list returned from
        // the child.
        var mBranchNodes: MutableList<MatchNode> = ArrayList<MatchNode>(branchNodes)
        // Identity check, because MatchNode does not override equals; it guards every later add so
        // this node is not listed twice.
        val cached = mBranchNodes.contains(this)
        // Taken once on entry, so alternates added during this call do not change which branch is
        // reused.
        val hasAlt = alternates != null && alternates!!.size > 0
        val currentLink = link ?: return mBranchNodes

        val mesh = meshCache ?: return mBranchNodes
        // The end point of the current link is passed with each connected id so the mesh cache can
        // find the continuing link.
        val lastPointIndex = currentLink.polyline.cnt - 1
        val endPoint = currentLink.polyline.points[lastPointIndex]
        val n = currentLink.connectedCount.toInt()

        when {
            // With no connections nothing is added or removed, and the list comes back as it was
            // given.
            n == 0 -> {
            }
            n == 1 -> {
                val down = mesh.findMesh(currentLink.connectedLinkIds[0], endPoint)
                // When the next link cannot be found, this node stays a branch end.
                if (down == null) {
                    if (!cached) mBranchNodes.add(this)
                    return mBranchNodes
                }
                // The next link is already on this path, so following it would loop; the node ends
                // here instead.
                if (linkIds.contains(down.linkId)) {
                    if (!cached) mBranchNodes.add(this)
                    return mBranchNodes
                }
                val downFloor = down.floor
                // The step is followed unless the current floor is below 8 and the next floor is 8
                // or above; in that case the list is returned as it is.
                if (currentLink.floor.toInt() >= 8 || downFloor.toInt() < 8) {
                    val dir = down.direction
                    // Next links with direction 6, 8 or 9 stop the walk without listing this node
                    // as an end.
                    if (dir == 6.toByte() || dir == 8.toByte() || dir == 9.toByte()) {
                        return mBranchNodes
                    }

                    // Ids of the existing children, with a child lacking a link counted as 0; a
                    // candidate already listed there is not scored again.
                    val forkL = ArrayList<Long>()
                    if (children != null) {
                        children!!.forEach { forkL.add(it.link?.linkId ?: 0L) }
                    }
                    if (!forkL.contains(down.linkId)) {
                        val headA = GeometryUtils.bearing(
                            currentLink.polyline.points[currentLink.polyline.cnt - 2],
                            currentLink.polyline.points[currentLink.polyline.cnt - 1]
                        )
                        val headB = GeometryUtils.bearing(
                            down.polyline.points[0],
                            down.polyline.points[1]
                        )
                        val headD = GeometryUtils.bearing(
                            down.polyline.points[down.polyline.cnt - 2],
                            down.polyline.points[down.polyline.cnt - 1]
                        )
                        // A cosine of -0.95 or lower means the next link nearly doubles back; this
                        // node is removed from the end list and not extended.
                        val outAngle: Double = GeometryUtils.angleCosine(headA, headB)
                        if (outAngle <= -0.95) {
                            val cleanupIdx = mBranchNodes.indexOfFirst { isSameBranch(this, it) }
                            if (cleanupIdx != -1) mBranchNodes.removeAt(cleanupIdx)
                        } else {
                            // Takes the worse of the entry and exit heading agreements: cosines of
                            // 0.9 and 0.5 give 0.5, so newOffsetA drops by 0.5.
                            val minCosine = minOf(
                                GeometryUtils.angleCosine(headA, headB),
                                GeometryUtils.angleCosine(headA, headD)
                            )
                            val offset = GeometryUtils.angleCosine(headA, headB) - 1.0
                            val newDistance = down.totalLength + distance
                            val newOffsetA: Double = offsetA + (minCosine - 1.0)
                            val newOffsetB: Double = offset + offsetB

                            // The current distance is tested, not newDistance, so a node that is
                            // already past the limit becomes an end node.
                            if (distance > upperBound) {
                                if (!cached) mBranchNodes.add(this)
                            } else {
                                // Example: at distance 150 with offsetA -0.4 and minCosine 0.5,
                                // newOffsetA is -0.9, which is above -1.3, so the link becomes a
                                // child. The same -0.9 at distance 250 is not above -0.7, so it
                                // does not.
                                val isL1 = distance <= 200.0 && newOffsetA > this.threshold
                                val isL2 = distance > 200.0 && newOffsetA > this.rightLimit
                                if (isL1 || isL2) {
                                    // When alternates exist, the first one is promoted with its
                                    // stored values instead of the ones just computed.
                                    val branch: MatchNode = if (hasAlt) {
                                        alternates!!.removeFirst()
                                    } else {
                                        MatchNode(
                                            this,
                                            down,
                                            cost,
                                            newOffsetA,
                                            newOffsetB,
                                            newDistance
                                        )
                                    }
                                    if (children == null) {
                                        children = ArrayList<MatchNode>()
                                    }
                                    children?.add(branch)
                                    // Once a child exists this node is no longer a branch end. It
                                    // is removed by value, and then the child adds its own ends.
                                    val outIdx = mBranchNodes.indexOfFirst { isSameBranch(this, it) }
                                    if (outIdx != -1) mBranchNodes.removeAt(outIdx)
                                    mBranchNodes = branch.collectBranches(mBranchNodes)
                                } else {
                                    // Example: offsetB 0 with an entry cosine of 0.9 gives -0.1,
                                    // which is kept as an alternate. Alternates that already exist
                                    // make a new one unnecessary, and a value at or below -0.3
                                    // clears them.
                                    if (newOffsetB > -0.3) {
                                        if (!hasAlt) {
                                            val branch = MatchNode(
                                                this,
                                                down,
                                                cost,
                                                newOffsetA,
                                                newOffsetB,
                                                newDistance
                                            )
                                            if (alternates == null) {
                                                alternates = ArrayList<MatchNode>()
                                            }
                                            alternates?.add(branch)
                                        }
                                    } else if (hasAlt) {
                                        alternates?.clear()
                                    }
                                    if (!cached) mBranchNodes.add(this)
                                }
                            }
                        }
                    } else {
                        // The candidate is already a child, so the walk goes on through the first
                        // child and not through a child matched by id.
                        val firstChild: MatchNode? = children?.first()
                        if (firstChild != null) {
                            mBranchNodes = firstChild.collectBranches(mBranchNodes)
                        } else {
                            throw NullPointerException()
                        }
                    }
                } else {
                    return mBranchNodes
                }
            }
            // Reached only for a negative count; the list is returned unchanged.
            n < 2 -> {
                return mBranchNodes
            }
            else -> {
                // Counts the connected links rejected as near reversals; the final check subtracts
                // them from n.
                var j = 0
                val forkL = ArrayList<Long>()
                // Both lists hold the children's link ids: list keeps null for a child without a
                // link, forkL maps it to 0.
                val list: ArrayList<Long?>
                if (children != null) {
                    val childLinkIds = ArrayList<Long?>(children!!.size)
                    children!!.forEach { childLinkIds.add(it.link?.linkId) }
                    list = childLinkIds
                } else {
                    list = ArrayList<Long?>()
                }
                if (children != null) {
                    children!!.forEach { forkL.add(it.link?.linkId ?: 0L) }
                }
                val noChildren = list.isEmpty()
                // A connected id that already matches a child's link is skipped here, so that
                // child is not walked again in this loop.
                for (k in 0 until n) {
                    val connectedLinkId = currentLink.connectedLinkIds[k]
                    // noChildren is true when there are no children yet, so every connected link is
                    // examined.
                    if (noChildren || !list.contains(connectedLinkId)) {
                        val down = mesh.findMesh(connectedLinkId, endPoint)
                        // A link with fewer than two points has no segment to take a heading from.
                        if (down == null || down.polyline.cnt < 2) {
                            continue
                        }
                        // A loop back onto the path makes this node an end, but the other
                        // connections are still tried.
                        if (linkIds.contains(down.linkId)) {
                            if (!cached) mBranchNodes.add(this)
                            continue
                        }
                        val downFloor2 = down.floor
                        if (currentLink.floor.toInt() >= 8 || downFloor2.toInt() < 8) {
                            val dir = down.direction
                            if (dir == 6.toByte() || dir == 8.toByte() || dir == 9.toByte()) {
                                continue
                            }
                            if (forkL.contains(down.linkId)) {
                                val sameLinkChildren: List<MatchNode>? =
                                    children?.filter { it.link?.linkId == down.linkId }
                                val sameLinkChild: MatchNode? = sameLinkChildren?.first()
                                if (sameLinkChild != null) {
                                    mBranchNodes = sameLinkChild.collectBranches(mBranchNodes)
                                } else {
                                    throw NullPointerException()
                                }
                            } else {
                                val headA2 = GeometryUtils.bearing(
                                    currentLink.polyline.points[currentLink.polyline.cnt - 2],
                                    currentLink.polyline.points[currentLink.polyline.cnt - 1]
                                )
                                val headB2 = GeometryUtils.bearing(
                                    down.polyline.points[0],
                                    down.polyline.points[1]
                                )
                                val headD2 = GeometryUtils.bearing(
                                    down.polyline.points[down.polyline.cnt - 2],
                                    down.polyline.points[down.polyline.cnt - 1]
                                )
                                val outAngle2: Double = GeometryUtils.angleCosine(headA2, headB2)
                                // Rejected reversals are counted in j, so they do not stop this
                                // node from being replaced by its children at the end.
                                if (outAngle2 <= -0.95) {
                                    j++
                                    continue
                                }
                                val newDistance2 = distance + down.totalLength
                                val minCosine2 = minOf(
                                    GeometryUtils.angleCosine(headA2, headB2),
                                    GeometryUtils.angleCosine(headA2, headD2)
                                )
                                val offset2 = GeometryUtils.angleCosine(headA2, headB2) - 1.0
                                // On multi-way junctions the penalty goes into cost as well, and
                                // the limits below test cost rather than offsetA.
                                val newCost2: Double = cost + (minCosine2 - 1.0)
                                val newOffsetA2: Double = offsetA + (minCosine2 - 1.0)
                                val newOffsetB2: Double = offsetB + offset2

                                // Past the limit, the candidate is skipped; the final check then
                                // keeps this node as an end.
                                if (distance > upperBound) {
                                    continue
                                }

                                // Example: at distance 100 with cost -0.5 (at least -1.0) and a
                                // penalty of -0.6, newCost is -1.1, above -1.3, so it qualifies.
                                // At distance 300, a cost of -0.6 is already below -0.5 and fails
                                // whatever the penalty.
                                val isL1_2 =
                                    distance <= 200.0 && cost >= this.lowerBound && newCost2 > this.threshold
                                val isL2_2 =
                                    distance > 200.0 && cost >= this.leftLimit && newCost2 > this.rightLimit
                                if (!isL1_2 && !isL2_2) {
                                    if (newOffsetB2 > -0.3) {
                                        // An alternate for the same link is not added twice.
                                        if (alternates != null) {
                                            val known = alternates!!.filter {
                                                it.link?.linkId == down.linkId
                                            }
                                            if (known.size > 0) {
                                                continue
                                            }
                                        }
                                        val branch2 = MatchNode(
                                            this,
                                            down,
                                            newCost2,
                                            newOffsetA2,
                                            newOffsetB2,
                                            newDistance2
                                        )
                                        if (alternates == null) {
                                            alternates = ArrayList<MatchNode>()
                                        }
                                        alternates?.add(branch2)
                                    }
                                } else {
                                    // Reuse an alternate for the same link if there is one
                                    var indexTarget = -1
                                    if (alternates != null && alternates!!.size > 0) {
                                        for (index in 0 until alternates!!.size) {
                                            if (alternates!![index].link?.linkId == down.linkId) {
                                                indexTarget = index
                                                break
                                            }
                                        }
                                    }
                                    // Removing the alternate keeps a node from being both an
                                    // alternate and a child; a reused node keeps its earlier
                                    // values.
                                    val branch2 = if (indexTarget != (-1)) {
                                        alternates!!.removeAt(indexTarget)
                                    } else {
                                        MatchNode(
                                            this,
                                            down,
                                            newCost2,
                                            newOffsetA2,
                                            newOffsetB2,
                                            newDistance2
                                        )
                                    }
                                    if (children == null) {
                                        children = ArrayList<MatchNode>()
                                        children?.add(branch2)
                                    } else {
                                        children?.add(branch2)
                                    }
                                    // This node is not removed here; the check after the loop
                                    // decides whether it is still an end.
                                    mBranchNodes = branch2.collectBranches(mBranchNodes)
                                }
                            }
                        }
                    }
                }
                // This node stops being an end only when every connection not rejected as a
                // reversal has a child. Example: n = 3 and j = 1 need exactly 2 children.
                // Otherwise it is added, unless it was already listed.
                if (children != null && n - j == children!!.size) {
                    val pIndex = mBranchNodes.indexOfFirst { isSameBranch(this, it) }
                    if (pIndex != (-1)) {
                        mBranchNodes.removeAt(pIndex)
                    }
                } else {
                    if (!cached) mBranchNodes.add(this)
                }
            }
        }
        return mBranchNodes
    }

    /**
     * Computes the branching ratio for the current node by analyzing its lineage.
     *
     * @return The computed branching ratio as a Double. The ratio is calculated
     * based on the number of ancestors and the number of their children.
     * If the node has no parent, 1.0 is returned.
     */
    fun branchingRatio(): Double {
        // Averages the child counts met on the way up. Example: this node under P, which is under
        // the root R, with P having 2 children and R 4: the loop adds 2, then 4, then 4 again on
        // reaching R, which gives 10 / 3, about 3.33.
        var denominator: Double
        var ratio: Double
        if (parent != null) {
            var node: MatchNode? = this
            denominator = 0.0
            ratio = 0.0
            while (node?.parent != null) {
                denominator += 1.0
                ratio += node!!.parent!!.children?.size?.toDouble() ?: 0.0
                node = node.parent
                if (node!!.parent == null) {
                    denominator += 1.0
                    ratio += node.children?.size?.toDouble() ?: 0.0
                }
            }
        } else {
            denominator = 1.0
            ratio = 1.0
        }
        return if (denominator != 0.0) ratio / denominator else 0.0
    }

    /**
     * Extends the branches of a node tree by exploring potential paths based on connectivity and map data.
     *
     * @param branchNodes A list of [MatchNode] objects representing the initial branches to be extended.
     * @return The list of [MatchNode] objects after extending the branches.
     */
    fun extendBranches(branchNodes: List<MatchNode>): MutableList<MatchNode> {
        // Unlike collectBranches, every candidate is built as a new node; existing children and
        // alternates are never reused.
        var mBranchNodes: MutableList<MatchNode> = ArrayList<MatchNode>(branchNodes)
        val currentLink = link ?: return mBranchNodes
        val mesh = meshCache ?: return mBranchNodes

        val lastPointIndex = currentLink.polyline.cnt - 1
        val endPoint = currentLink.polyline.points[lastPointIndex]

        val n = currentLink.connectedCount.toInt()

        when (n) {
            0 -> return mBranchNodes
            1 -> {
                val down = mesh.findMesh(currentLink.connectedLinkIds[0], endPoint)

                if (down != null) {
                    // A loop ends the walk here; this node is added only if no node with the same
                    // branch values is already listed.
                    if (linkIds.contains(down.linkId)) {
                        var tIdx = -1
                        for (x in 0 until mBranchNodes.size) {
                            if (isSameBranch(this, mBranchNodes[x])) {
                                tIdx = x
                                break
                            }
                        }
                        if (tIdx == -1) {
                            mBranchNodes.add(this)
                        }
                        return mBranchNodes
                    }

                    val downFloor = down.floor
                    // Same floor rule as in collectBranches, but here both rejections return
                    // without listing this node.
                    if (currentLink.floor.toInt() >= 8 || downFloor.toInt() < 8) {
                        val dir = down.direction
                        if (dir == 6.toByte() || dir == 8.toByte() || dir == 9.toByte()) {
                            return mBranchNodes
                        }
                    } else {
                        return mBranchNodes
                    }

                    val headA = GeometryUtils.bearing(
                        currentLink.polyline.points[currentLink.polyline.cnt - 2],
                        currentLink.polyline.points[currentLink.polyline.cnt - 1]
                    )
                    val headB = GeometryUtils.bearing(
                        down.polyline.points[0],
                        down.polyline.points[1]
                    )
                    val headD = GeometryUtils.bearing(
                        down.polyline.points[down.polyline.cnt - 2],
                        down.polyline.points[down.polyline.cnt - 1]
                    )

                    // A near reversal removes this node from the end list and does not extend it.
                    val isNearReversal =
                        GeometryUtils.angleCosine(headA, headB) <= -0.95
                    if (isNearReversal) {
                        val cleanupIdx = mBranchNodes.indexOfFirst { isSameBranch(this, it) }
                        if (cleanupIdx != -1) mBranchNodes.removeAt(cleanupIdx)
                        return mBranchNodes
                    }

                    val minCosine = minOf(
                        GeometryUtils.angleCosine(headA, headB),
                        GeometryUtils.angleCosine(headA, headD)
                    )
                    val offset = GeometryUtils.angleCosine(headA, headB) - 1.0
                    val newDistance = distance + down.totalLength
                    val newOffsetA = offsetA + (minCosine - 1.0)
                    val newOffsetB = offsetB + offset

                    // Past the limit, this node is listed as an end without checking whether it is
                    // already there.
                    if (distance > upperBound) {
                        mBranchNodes.add(this)
                        return mBranchNodes
                    }

                    // The single-connection step tests newOffsetA and passes cost through
                    // unchanged, the same as collectBranches.
                    val isL1 = distance <= 200.0 && newOffsetA > this.threshold
                    val isL2 = distance > 200.0 && newOffsetA > this.rightLimit

                    // A failed candidate may become an alternate; execution then falls through,
                    // and this node is added as an end.
                    if (!isL1 && !isL2) {
                        if (newOffsetB > -0.3) {
                            val branch = MatchNode(
                                this,
                                down,
                                cost,
                                newOffsetA,
                                newOffsetB,
                                newDistance
                            )
                            if (alternates == null) {
                                alternates = ArrayList<MatchNode>()
                            }
                            alternates?.add(branch)
                        }
                    } else {
                        val branch = MatchNode(
                            this,
                            down,
                            cost,
                            newOffsetA,
                            newOffsetB,
                            newDistance
                        )
                        if (children == null) {
                            children = ArrayList<MatchNode>()
                        }
                        children?.add(branch)
                        // This node is replaced by its only continuation, and the child's result
                        // is returned directly.
                        val outIdx = mBranchNodes.indexOfFirst { isSameBranch(this, it) }
                        if (outIdx != -1) mBranchNodes.removeAt(outIdx)
                        return branch.extendBranches(mBranchNodes)
                    }
                }

                // Reached when the next link is missing or the candidate failed the limits.
                mBranchNodes.add(this)
                return mBranchNodes
            }
        }

        // Only negative counts remain to be filtered here, because 0 and 1 have already returned.
        if (n < 0 || n == 0 || n == 1) return mBranchNodes

        val forkList = ArrayList<Long?>()
        if (children != null) {
            forkList.addAll(children!!.map { it.link?.linkId })
        }
        val noChildren = forkList.isEmpty()
        var j = 0

        for (i in 0 until n) {
            val connectedLinkId = currentLink.connectedLinkIds[i]
            // Connected ids that already match a child are skipped, so existing subtrees are left
            // as they are.
            if (noChildren || !forkList.contains(connectedLinkId)) {
                val down = mesh.findMesh(connectedLinkId, endPoint)
                if (down == null || down.polyline.cnt < 2) continue

                // A loop makes this node an end, but the other connections are still examined.
                if (linkIds.contains(down.linkId)) {
                    mBranchNodes.add(this)
                    continue
                }

                val downFloor = down.floor
                // A step from below floor 8 to floor 8 or above is skipped for this connection
                // only.
                if (currentLink.floor.toInt() < 8 && downFloor.toInt() >= 8) continue

                val dir = down.direction
                if (dir == 6.toByte() || dir == 8.toByte() || dir == 9.toByte()) {
                    continue
                }

                val headA = GeometryUtils.bearing(
                    currentLink.polyline.points[currentLink.polyline.cnt - 2],
                    currentLink.polyline.points[currentLink.polyline.cnt - 1]
                )
                val headB = GeometryUtils.bearing(
                    down.polyline.points[0],
                    down.polyline.points[1]
                )
                val headD = GeometryUtils.bearing(
                    down.polyline.points[down.polyline.cnt - 2],
                    down.polyline.points[down.polyline.cnt - 1]
                )

                val outAngle = GeometryUtils.angleCosine(headA, headB)

                // Reversals are counted so that the end check below can ignore them.
                if (outAngle <= -0.95) {
                    j++
                    continue
                }

                val newDistance = distance + down.totalLength
                val minCosine = minOf(
                    GeometryUtils.angleCosine(headA, headB),
                    GeometryUtils.angleCosine(headA, headD)
                )
                val offset = GeometryUtils.angleCosine(headA, headB) - 1.0
                // cost and offsetA receive the same penalty on multi-way junctions, while offsetB
                // tracks only the entry heading.
                val newCost = cost + (minCosine - 1.0)
                val newOffsetA = offsetA + (minCosine - 1.0)
                val newOffsetB = offsetB + offset

                if (distance > upperBound) {
                    continue
                } else {
                    // Uses the same two distance bands as collectBranches: the current cost must
                    // meet the floor, and the new cost must clear the band's limit.
                    val isL1 =
                        distance <= 200.0 && cost >= this.lowerBound && newCost > this.threshold
                    val isL2 =
                        distance > 200.0 && cost >= this.leftLimit && newCost > this.rightLimit
                    if (!isL1 && !isL2) {
                        // Unlike collectBranches, existing alternates for the same link are not
                        // checked before adding.
                        if (newOffsetB > -0.3) {
                            val branch = MatchNode(
                                this,
                                down,
                                newCost,
                                newOffsetA,
                                newOffsetB,
                                newDistance
                            )
                            if (alternates == null) alternates = ArrayList()
                            alternates?.add(branch)
                        }
                    } else {
                        val branch = MatchNode(
                            this,
                            down,
                            newCost,
                            newOffsetA,
                            newOffsetB,
                            newDistance
                        )
                        if (children == null) children = ArrayList()
                        children?.add(branch)
                        // Each qualifying child adds its own ends to the running list before the
                        // next connection is tried.
                        mBranchNodes = branch.extendBranches(mBranchNodes)
                    }
                }
            }
        }

        // The node is dropped as an end only when every connection not rejected as a reversal
        // produced a child; otherwise it is appended.
        if (children != null && (n - j) == children!!.size) {
            val tIdx = mBranchNodes.indexOfFirst { isSameBranch(this, it) }
            if (tIdx != -1) {
                mBranchNodes.removeAt(tIdx)
            }
            return mBranchNodes
        } else {
            mBranchNodes.add(this)
            return mBranchNodes
        }
    }

    fun getCost(): Double {
        return this.cost
    }

    fun getLink(): FlaggedLink? {
        return this.link
    }

    fun getParent(): MatchNode? {
        return this.parent
    }

    fun getSegments(): List<SafetyCameraAlert>? {
        return this.segments
    }

    fun getDistance(): Double {
        return this.distance
    }

    fun getOffsetA(): Double {
        return this.offsetA
    }

    /**
     * Makes this node a root in place. Unlike pruneSubtree, it does not shift the values of its
     * children or alternates, and only index 0 of linkIds is rewritten.
     */
    fun reset() {
        this.parent = null
        this.cost = 0.0
        this.distance = 0.0
        this.offsetA = 0.0
        this.offsetB = 0.0
        this.linkIds[0] = this.link?.linkId ?: 0L
        // Reapplies the same per-floor limits as init, so a re-rooted node keeps the limits of its
        // own floor.
        when (this.link?.floor) {
            0.toByte() -> {
                this.upperBound = 1200.0
                this.lowerBound = -1.0
                this.threshold = -1.3
            }
            1.toByte() -> {
                this.upperBound = 1200.0
            }
        }
    }

    companion object {

        /**
         * Checks whether two nodes describe the same branch: same number of link ids,
         * same link, same parent link and equal offsets and distance.
         *
         * @param lhs The first [MatchNode] to compare
         * @param rhs The second [MatchNode] to compare
         * @return `true` if the two nodes describe the same branch, `false` otherwise
         */
        @JvmStatic
        fun isSameBranch(lhs: MatchNode, rhs: MatchNode): Boolean {
            // Compares by value so that a node can be found in the end list even when the list
            // holds a different instance. Path length stands in for depth, two roots compare equal
            // on their null parent ids, and the Double fields must match exactly.
            val initialIds = lhs.linkIds.size == rhs.linkIds.size

            if (initialIds) {
                val parentLink: Long? = lhs.link?.linkId
                val otherLink: Long? = rhs.link?.linkId

                val equalLinkIds = parentLink == otherLink
                if (equalLinkIds) {
                    val parentRoot: Long? = lhs.parent?.link?.linkId
                    val otherRoot: Long? = rhs.parent?.link?.linkId

                    val equalParentLink = parentRoot == otherRoot
                    val equalOffsetA = lhs.offsetA == rhs.offsetA
                    val equalDistance = lhs.distance == rhs.distance
                    val equalOffsetB = lhs.offsetB == rhs.offsetB

                    if (equalParentLink && equalOffsetA && equalDistance && equalOffsetB) {
                        return true
                    }
                }
            }
            return false
        }
    }

}
