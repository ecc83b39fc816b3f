/*
 * Turns GPS samples into map-match results and keeps a tree of match nodes from which safety
 * camera alerts are collected. onGpsData chooses an indoor matcher when the sample carries
 * parking-lot info and an outdoor matcher otherwise, creates each lazily on the shared mesh cache,
 * and stores the outcome in lastResult. computeRoute takes such a result, stores it in the
 * SafetyChecker state, re-roots or rebuilds the node tree around the link the matcher now favours,
 * and then asks SafetyChecker for the alerts. The matchers, the path searcher and the
 * SafetyChecker all work on the same NetworkMeshCache instance.
 */
package app.indoor.matching

import app.gps.GpsData
import app.link.FlaggedLink
import app.link.MatchNode
import app.link.SafetyCameraAlert
import app.geom.BoundingBox
import app.geom.IntPoint

/**
 * The four constructor values are used only to build the mesh cache; nulls are handed to it
 * unchanged.
 */
class NetworkRouter(
    networkKey : String?,
    networkVersion: Int?,
    indoorKey: String?,
    indoorVersion: Int?
) {
    /**
     * Created on the first outdoor sample whose exact position has a cached mesh, then reused;
     * indoor samples do not clear it.
     */
    internal var outdoorRouter: MapMatcher? = null
    /**
     * Created on the first indoor sample whose parking lot is cached; any sample without indoor
     * info sets it back to null, so entering a lot again starts with a new matcher.
     */
    internal var indoorRouter: IndoorMatcher? = null
    val loader = NetworkMeshCache(networkKey, networkVersion, indoorKey, indoorVersion)
    val router = LinkPathSearcher(loader)

    /**
     * Holds the node tree (root, current node, pending frontier), the current guide candidate and
     * the latest match state; only computeRoute and its helper change it here.
     */
    private val searchState = SafetyChecker(loader)
    /**
     * Overwritten by every onGpsData call, including with null when the needed mesh was not yet
     * cached, so null means the latest sample was not matched.
     */
    var lastResult: MatchState? = null
        internal set

    /**
     * The state must be stored before processRouteUpdate runs, because the tree rebuild reads the
     * first link from searchState.state rather than from the argument. With a null result neither
     * tree branch changes anything and only the reload check at the end can still refresh the
     * status.
     */
    fun computeRoute(result: MatchState?): MutableList<SafetyCameraAlert> {
        searchState.state = result
        processRouteUpdate(result)
        return  SafetyChecker.collectSafetyItems(searchState, result).toMutableList()
    }

    /**
     * Prefetching is requested before the cache check, so a sample that arrives before its lot or
     * area is cached yields a null result, and later samples match once the data is present.
     */
    fun onGpsData(gpsData: GpsData) {
        val result = if (gpsData.indoorLocInfo != null) {
            val car =  gpsData.indoorLocInfo
            loader.prefetchLinked(car!!.parkingLotId)
            if (loader.isCached(car.parkingLotId)) {
                if (indoorRouter == null) {
                    indoorRouter = IndoorMatcher(loader, router)
                }
                indoorRouter?.match(gpsData)
            } else null
        } else {
            // Any sample without indoor info leaves indoor mode, so the indoor matcher does not
            // carry state over to the next lot.
            indoorRouter = null
            // A square of 1000 units each way around the truncated position; for example position
            // (5300.7, 800.2) gives corners (4300, -200) and (6300, 1800).
            val bounds = BoundingBox(
                IntPoint(gpsData.pos.x.toInt() - 1000, gpsData.pos.y.toInt() - 1000),
                IntPoint(gpsData.pos.x.toInt() + 1000, gpsData.pos.y.toInt() + 1000)
            )
            loader.prefetchArea(bounds)
            // Matching needs a mesh at the exact integer position, not just somewhere inside the
            // prefetched box.
            if (loader.hasMeshAt(gpsData.intPos)) {
                if (outdoorRouter == null) {
                    outdoorRouter =
                        MapMatcher(
                            loader,
                            router
                        )
                }
                outdoorRouter?.matchLocation(gpsData)
            } else null
        }

        lastResult = result
    }

    /**
     * Keeps the tree anchored on the link the matcher favours. With no root it builds one on the
     * first link. Otherwise, when the best link differs from the root's link, it either moves the
     * root to an existing node on a suitable link, keeping that subtree and extending its
     * frontier, or discards the tree and starts again from the best link. A score lead above 310
     * over the root's link or over the best link already in the tree is what forces a rebuild or
     * move.
     */
    private fun processRouteUpdate(result: MatchState?){
        when {

            // First usable result after construction; if the first link is not a FlaggedLink
            // nothing is built and the next call tries again.
            searchState.rootNode == null -> {
                if (result?.firstLink != null) {
                    val firstFlagged = searchState.state?.firstLink?.link as? FlaggedLink
                    firstFlagged?.let {
                        searchState.rootNode = MatchNode(
                            null,
                            it,
                            0.0,
                            0.0,
                            0.0,
                            0.0
                        )
                        searchState.currentGuide = searchState.state?.firstLink
                        // The frontier is emptied and then seeded with the root's branches; if
                        // extendBranches returns null the frontier stays empty.
                        searchState.pendingNodes.clear()
                        searchState.rootNode?.extendBranches(
                            searchState.pendingNodes
                        )?.let { branches ->
                            searchState.pendingNodes = branches
                        }

                        SafetyChecker.updateSafetyStatus(searchState)
                    }
                }
            }
            else -> {
                val firstLink = result?.firstLink
                val candidates = result?.candidates
                val rootLinkId = searchState.rootNode?.link?.linkId
                // All three values must be present; otherwise the tree is left as it is and only
                // the reload check below can act.
                if (firstLink != null && candidates != null && rootLinkId != null) {
                    if (rootLinkId != firstLink.link.linkId) {
                        val allNodes = searchState.collectAllNodes()
                        // Nodes anywhere in the tree that already sit on the new best link; when
                        // some exist the search can continue from one of them instead of
                        // restarting.
                        val matchingNodes = allNodes.filter { it.link?.linkId == firstLink.link.linkId }
                        val hasMatchingNodes = matchingNodes.isNotEmpty()
                        // Candidates that still cover the current root's link, used to measure how
                        // far the root has fallen behind.
                        val matchingCandidates = candidates.filter { it.link.linkId == rootLinkId }
                        when {
                            matchingCandidates.isNotEmpty() -> {
                                // Only the first candidate on the root link is compared. Example:
                                // best score 1200 and root-link score 850 give a gap of 350, above
                                // 310, so the root must move; a root-link score of 1000 gives 200,
                                // which does not force a change.
                                val scoreGap = firstLink.score - matchingCandidates.first().score
                                if (scoreGap > 310) {
                                    if (hasMatchingNodes) {
                                        val sortedNodes =
                                            matchingNodes.sortedWith(DescendingMetricComparator())
                                        // Re-rooting: the old root is kept as currentNode, the
                                        // chosen node becomes a parentless root, and the
                                        // pruneSubtree result becomes the new frontier.
                                        searchState.currentNode = searchState.rootNode
                                        searchState.rootNode = null
                                        searchState.rootNode = sortedNodes.first()
                                        searchState.currentGuide = firstLink
                                        searchState.rootNode?.parent = null
                                        searchState.rootNode?.pruneSubtree(
                                            searchState.pendingNodes
                                        )?.let { pending ->
                                            searchState.pendingNodes = pending
                                            // The loop walks the pending list obtained from
                                            // pruneSubtree; each collectBranches call receives the
                                            // latest accumulated list and its return value
                                            // replaces it.
                                            for (i in searchState.pendingNodes) {
                                                searchState.pendingNodes = i.collectBranches(
                                                    searchState.pendingNodes
                                                )
                                            }
                                        }
                                        SafetyChecker.updateSafetyStatus(searchState)
                                    } else {
                                        // No node on the new best link exists, so the tree is
                                        // dropped; a node already on the start link is reused
                                        // after reset, otherwise a fresh zero-metric node becomes
                                        // root.
                                        val flattened = SafetyChecker.flattenNodeLists(allNodes)
                                        searchState.currentNode = null
                                        searchState.rootNode = null
                                        (searchState.state?.firstLink?.link as? FlaggedLink)?.let { startLink ->
                                            val existingNode = try {
                                                // first throws when nothing matches; the catch turns
                                                // that into null so that a new node is created
                                                // instead.
                                                flattened.first { it.link?.linkId == startLink.linkId }
                                            } catch (ex: Exception) {
                                                null
                                            }
                                            existingNode?.reset()

                                            searchState.rootNode = existingNode ?: MatchNode(
                                                null,
                                                startLink,
                                                0.0,
                                                0.0,
                                                0.0,
                                                0.0
                                            )
                                            searchState.currentGuide = firstLink
                                            searchState.pendingNodes.clear()
                                            searchState.rootNode?.extendBranches(
                                                searchState.pendingNodes
                                            )?.let { branches ->
                                                searchState.pendingNodes = branches
                                            }
                                            SafetyChecker.updateSafetyStatus(searchState)
                                        }
                                    }
                                } else {
                                    // With a gap of 310 or less the root moves only when the tree
                                    // already reaches the new best link; otherwise the tree stays
                                    // unchanged.
                                    if (hasMatchingNodes) {
                                        // This path sorts with ReverseMetricComparator while the
                                        // large-gap path uses DescendingMetricComparator; in both,
                                        // the first node after sorting becomes root.
                                        val sortedNodes =
                                            matchingNodes.sortedWith(ReverseMetricComparator())
                                        searchState.currentNode = searchState.rootNode
                                        searchState.rootNode =
                                            null
                                        searchState.rootNode = sortedNodes.first()
                                        searchState.currentGuide = firstLink
                                        searchState.rootNode?.parent = null
                                        searchState.rootNode?.pruneSubtree(
                                            searchState.pendingNodes
                                        )?.let { pending ->
                                            searchState.pendingNodes = pending
                                            for (i in searchState.pendingNodes) {
                                                searchState.pendingNodes = i.collectBranches(
                                                    searchState.pendingNodes
                                                )
                                            }
                                        }

                                        SafetyChecker.updateSafetyStatus(searchState)
                                    }
                                }
                            }

                            // The root's link has dropped out of the candidates but the tree
                            // reaches the new best link, so the root moves there without any score
                            // test, choosing by NodeWeightComparator.
                            hasMatchingNodes -> {

                                val sortedNodes = matchingNodes.sortedWith(NodeWeightComparator())
                                searchState.currentNode = searchState.rootNode
                                searchState.rootNode = null
                                searchState.rootNode = sortedNodes.first()
                                searchState.currentGuide = firstLink
                                searchState.rootNode?.parent = null
                                searchState.rootNode?.pruneSubtree(
                                    searchState.pendingNodes
                                )?.let { pending ->
                                    searchState.pendingNodes = pending
                                    for (i in searchState.pendingNodes) {
                                        searchState.pendingNodes = i.collectBranches(
                                            searchState.pendingNodes
                                        )
                                    }
                                }

                                SafetyChecker.updateSafetyStatus(searchState)


                            }

                            else -> {
                                // Finds the highest-scoring candidate whose link appears anywhere
                                // in the tree; the strict comparison keeps the earlier candidate
                                // on ties. Example: candidates A scoring 900 and B scoring 950,
                                // both on tree links, give B.
                                var topCandidate: MatchingCandidate? = null
                                for (candidate in candidates) {
                                    for (node in allNodes) {
                                        if (node.link?.linkId == candidate.link.linkId && (topCandidate == null || topCandidate.score < candidate.score)) {
                                            topCandidate = candidate
                                        }
                                    }
                                }
                                when {
                                    // Nothing the matcher proposes is in the tree, so the tree is
                                    // rebuilt from the best link; find returns null rather than
                                    // throwing when no node is on that link.
                                    topCandidate == null -> {
                                        searchState.currentNode = null
                                        searchState.rootNode = null
                                        (searchState.state?.firstLink?.link as? FlaggedLink)?.let { startLink ->
                                            val flattened = SafetyChecker.flattenNodeLists(allNodes)
                                            val existingNode =
                                                flattened.find { item -> item.link?.linkId == startLink.linkId }
                                            existingNode?.reset()
                                            searchState.rootNode = existingNode ?: MatchNode(
                                                null,
                                                startLink,
                                                0.0,
                                                0.0,
                                                0.0,
                                                0.0
                                            )
                                            searchState.currentGuide = firstLink
                                            searchState.pendingNodes.clear()
                                            searchState.rootNode?.extendBranches(
                                                searchState.pendingNodes
                                            )?.let { branches ->
                                                searchState.pendingNodes =
                                                    branches
                                            }
                                            SafetyChecker.updateSafetyStatus(searchState)
                                        }
                                    }

                                    // Reached only with a non-null topCandidate. Example: best
                                    // score 1500 and topCandidate 1100 give 400, above 310, so the
                                    // tree is rebuilt rather than re-rooted.
                                    firstLink.score - topCandidate!!.score > 310 -> {
                                        searchState.currentNode = null
                                        searchState.rootNode = null
                                        (searchState.state?.firstLink?.link as? FlaggedLink)?.let { startLink ->
                                            val flattened = SafetyChecker.flattenNodeLists(allNodes)
                                            val existingNode = flattened.find { item -> item.link?.linkId == startLink.linkId }
                                            existingNode?.reset()
                                            searchState.rootNode = existingNode ?: MatchNode(
                                                null,
                                                startLink,
                                                0.0,
                                                0.0,
                                                0.0,
                                                0.0
                                            )
                                            searchState.currentGuide = firstLink
                                            searchState.pendingNodes.clear()
                                            searchState.rootNode?.extendBranches(
                                                searchState.pendingNodes
                                            )?.let { branches ->
                                                searchState.pendingNodes = branches
                                            }
                                            SafetyChecker.updateSafetyStatus(searchState)
                                        }
                                    }

                                    else -> {
                                        // Cannot be empty, since topCandidate was chosen only when
                                        // some node carried its link, so first below always finds
                                        // a node.
                                        val filteredNodes =
                                            allNodes.filter { it.link?.linkId == topCandidate.link.linkId }
                                        val sortedNodes = filteredNodes.sortedWith(NodeRankComparator())
                                        searchState.currentNode = searchState.rootNode
                                        searchState.rootNode = null
                                        searchState.rootNode = sortedNodes.first()
                                        // The guide here is topCandidate rather than the overall
                                        // best link, because the new root sits on topCandidate's
                                        // link.
                                        searchState.currentGuide = topCandidate
                                        searchState.rootNode?.parent = null
                                        searchState.rootNode?.pruneSubtree(
                                            searchState.pendingNodes
                                        )?.let { pending ->
                                            searchState.pendingNodes = pending
                                            for (i in searchState.pendingNodes) {
                                                searchState.pendingNodes = i.collectBranches(searchState.pendingNodes)
                                            }
                                        }
                                        SafetyChecker.updateSafetyStatus(searchState)

                                    }
                                }
                            }
                        }
                    } else if (!searchState.withinTimeBudget) {
                        // Best link unchanged: the tree is kept, and the status is refreshed only
                        // once the search has run past its time budget.
                        SafetyChecker.updateSafetyStatus(searchState)
                    }
                }
            }
        }
        // Checked after every branch, so a reload request triggers another status update even when
        // one already ran in this call.
        if (searchState.needsReload) {
            SafetyChecker.updateSafetyStatus(searchState)
        }
    }


}
