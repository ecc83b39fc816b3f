/*
 * Attaches safety-camera alerts to a tree of candidate MatchNode links and selects the ones to
 * report ahead of the current position. A SafetyChecker holds the tree (rootNode, its children and
 * each node's alternates) and a SafetyMeshManager loaded at construction, and the companion
 * functions take it as their state. updateSafetyStatus runs first and stores alerts projected onto
 * node polylines in node.segments. collectSafetyItems then turns them into distances from the
 * current candidate, deduplicates and filters them, and flags the ones on the chain from
 * collectPrimaryPath.
 */
package app.indoor.matching

import app.download2.GeometryUtils
import app.download2.IntLine
import app.link.MatchNode
import app.link.SafetyCameraAlert
import app.navi.model.SafetyStatus
import app.navi.model.VoiceStatus
import app.route.restriction.PolygonItem
import app.route.restriction.SafetyBase
import app.route.restriction.SafetyMeshManager
import app.route.restriction.Sized
import app.route.restriction.TypedPointItem
import app.route.restriction.VariableLimitSection
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.IntSection
import app.geom.PointProjector
import kotlin.math.abs
import kotlin.math.atan2

class SafetyChecker(loader: NetworkMeshCache) {
	val detector:SafetyMeshManager?
	var withinTimeBudget: Boolean = true
	/**
	 * True when the detector is missing or disabled, or when its query returned no items; false
	 * only after a non-empty query.
	 */
	var needsReload: Boolean = true
	var currentGuide:MatchingCandidate? = null
	var currentNode: MatchNode? = null
	var rootNode: MatchNode? = null
	var pendingNodes: MutableList<MatchNode> = ArrayList<MatchNode>()
	var state: MatchState? = null

	init
	{
		detector = SafetyMeshManager()
		detector!!.loadSafetyInfo()
	}
	/**
	 * Breadth-first walk over children: root first, then each level in order. Alternates are not
	 * followed, and the result is empty when rootNode is null.
	 */
	fun collectAllNodes():ArrayList<MatchNode> {
		var result = ArrayList<MatchNode>()
		if(rootNode==null) return result

		result.add(rootNode!!)
		val queue = ArrayList(rootNode!!.children ?: emptyList())
		while (queue.isNotEmpty()) {
			val current = queue.removeFirstOrNull() ?: continue
			current.children?.let { queue.addAll(it) }
			result.add(current)
		}
		return result
	}
	/**
	 * Follows one chain: the best root child by compareNodes, then the best child at each step,
	 * stopping at a childless node. The queue never holds more than one node.
	 */
	fun collectPrimaryPath(): ArrayList<MatchNode> {
		val result = ArrayList<MatchNode>()
		if(rootNode==null) return result

		result.add(rootNode!!)
		val current = ArrayList(rootNode!!.children ?: emptyList())
		if (current.isEmpty()) return result

		val firstChild = current.sortedWith { a, b -> compareNodes(a, b) }.first()
		val queue = ArrayList<MatchNode>()
		queue.add(firstChild)
		while (queue.isNotEmpty()) {
			val e = queue.removeFirstOrNull()
			if (e != null) result.add(e)
			val children = e?.children?.sortedWith { a, b -> compareNodesFromBranch(a, b) } ?: continue
			if (children.isEmpty()) continue
			val strongest = children.first()
			queue.add(strongest)
		}
		return result
	}
	companion object {
		/**
		 * Never returns 0. The node with the smaller absolute heading delta (a on ties) is tested
		 * with isSaferThan, and swapped = true inverts the answer so that -1 still means a sorts
		 * first.
		 */
		private fun compareNodes(a: MatchNode, b: MatchNode): Int {
			val deltaA = abs(a.headingDelta)
			val deltaB = abs(b.headingDelta)

			return if (deltaA <= deltaB) {
				if (isSaferThan(a, b, false)) -1 else 1
			} else {
				if (isSaferThan(b, a, true)) -1 else 1
			}
		}

		private fun compareNodesFromBranch(a: MatchNode, b: MatchNode): Int {
			val deltaA = abs(a.headingDelta)
			val deltaB = abs(b.headingDelta)

			return if (deltaA <= deltaB) {
				if (isSaferThan(a, b, false)) -1 else 1
			} else {
				if (isSaferThan(b, a, true)) -1 else 1
			}
		}

		/**
		 * Expects a to have the smaller or equal absolute heading delta. If b's delta is larger by
		 * 10 or more, a wins outright. Otherwise a wins on higher link priority, then higher
		 * weight (a missing link counts as 0), then on a smaller signed headingDelta, or a
		 * negative one when the absolute deltas match. Example: equal priority and weight with
		 * deltas -4 and 4 gives true.
		 */
		fun isSaferThan(a: MatchNode, b: MatchNode, swapped: Boolean): Boolean {
			val deltaA = abs(a.headingDelta)
			val deltaB = abs(b.headingDelta)
			var result = false
			if(deltaB - deltaA < 10) {
				val priorityA = a.link?.priority ?: 0
				val priorityB = b.link?.priority ?: 0
				val weightA = a.link?.weight ?: 0
				val weightB = b.link?.weight ?: 0

				result = !(priorityA <= priorityB && (priorityA != priorityB || weightA <= weightB &&
						(weightA != weightB || (if (deltaA == deltaB) a.headingDelta >= 0 else a.headingDelta >= b.headingDelta))))
			}
			else
			{
				result = true
			}
			return if (swapped) result.not() else result
		}

		/**
		 * Nodes are handled in collectAllNodes order, with alternates added, and visited nodes are
		 * skipped, so a pass cut short by the time limit resumes on the next call.
		 */
		fun updateSafetyStatus(searchState: SafetyChecker) {
			val allNode = searchState.collectAllNodes()
			val copyAlternative = flattenNodeLists(allNode)

			allNode.addAll(copyAlternative)

			// Starts from the first node's bound, or a zero box at the origin, and unions every
			// node bound, applying inset(10, 10) after each union.
			var mbr = allNode.firstOrNull()?.link?.bound ?: BoundingBox(
					IntPoint(0, 0),
					IntPoint(0, 0)
				)
			for (node in allNode) {
				if (node.link?.bound != null) {
					mbr = GeometryUtils.unionMbr(mbr, node.link?.bound!!)
					mbr.inset(10, 10)
				}
			}
			var safetyList = ArrayList<SafetyBase>()
			if (searchState.detector != null && searchState.detector!!.enabled) {
				val list1 = searchState.detector!!.queryItems(mbr) as? MutableList<SafetyBase>
				if (list1 != null && list1.size > 0) safetyList.addAll(list1)
				if (list1 == null || list1.size == 0) searchState.needsReload = true
				else searchState.needsReload = false
			} else searchState.needsReload = true

			if (safetyList.isNotEmpty()) {
				val start = System.currentTimeMillis()

				for (i in 0 until allNode.size) {
					// 100ms 넘으면 종료
					val dura = System.currentTimeMillis()-start
					// Checked before each node, so the pass returns as soon as 100 ms have
					// elapsed.
					if(dura>100)
					{
						searchState.withinTimeBudget = false
						return
					}
					if(searchState.withinTimeBudget == false)
					{
						searchState.withinTimeBudget = true
					}
					val node = allNode[i]
					if (node.visited) continue
					val mbr1 = node.link?.bound ?: continue
					// Only items whose position lies inside this node's inset bound are matched,
					// and a node with none is marked visited at once.
					mbr1.inset(3, 3)
					val list3 = ArrayList<SafetyBase>()
					for (safety in safetyList) {
						val pos = safety.pos ?: continue
						if (GeometryUtils.mbrContainsIntPoint(mbr1, pos.pos)) {
							list3.add(safety)
						}
					}
					if (list3.size == 0) {
						node.visited = true
						continue
					}

					for (item in list3) {
						val line = node.link ?: continue
						val pos1 = item.pos ?: continue
						val N = (line.polyline?.cnt ?: 0) - 1
						var idx = -1
						var minAngle = -1

						var project: PointProjector? = null
						for (j in 0 until N) {
							val p0 = line.polyline?.points?.get(j) ?: continue
							val p1 = line.polyline?.points?.get(j + 1) ?: continue
							val seg = IntLine(p0, p1)
							// Heading comes from atan2(dx, dy), so it is measured from +y toward
							// +x. The item's heading pos1.idx must lie within 10 degrees of it.
							val angle = GeometryUtils.radiansToDegrees(
								atan2(
									(seg.end.x - seg.start.x).toDouble(),
									(seg.end.y - seg.start.y).toDouble()
								)
							)
							val minA = GeometryUtils.addAngles(angle, -10)
							val maxA = GeometryUtils.addAngles(angle, 10)
							val inRange = GeometryUtils.isAngleBetween(pos1.idx, minA, maxA)
							if (inRange) {
								val pj = PointProjector()
								val p = pos1.pos
									pj.project(p, seg)
									// Only projections within 2.0 count. A later segment replaces
									// the held one only if both its angle gap and its distance are
									// no larger. Once a side == 1 projection is held, other sides
									// are skipped.
									var side = pj.side
									// 가까운 구간 중 side == 1 인 투영을 우선
									if (pj.distance <= 2.0 && side == 1) {
										if (project == null) {
											project = pj
											idx = j
											minAngle = abs(angle - pos1.idx)
										} else {
											val dangle = abs(angle - pos1.idx)
											if (dangle <= minAngle && pj.distance <= project.distance) {
												idx = j
												minAngle = dangle
												project = pj
											}
										}
									} else if (pj.distance <= 2.0 && side != 1) {
										if (project == null) {
											project = pj
											idx = j
											minAngle = abs(angle - pos1.idx)
										} else {
											val dangle = abs(angle - pos1.idx)
											if (project.side == 1) continue
											else if (dangle <= minAngle && pj.distance <= project.distance) {
												idx = j
												minAngle = dangle
												project = pj
											}
										}
									}
								}
							else continue
							}

							if (project != null) {
								if(node.segments==null) node.segments = ArrayList<SafetyCameraAlert>()
								// Only Sized items become alerts. The size picks ft: 3 reads
								// itemType, 5 reads flags, 6 reads resolveLimit(), and any other
								// size or a failed cast gives 0.
								val sz = item as? Sized
								if(sz!=null)
								{
									var ft = 0
									when (sz.size()) {
										3 -> {
											ft = (item as? PolygonItem)?.itemType ?: 0
										}
										5 -> {
											ft = (item as? TypedPointItem)?.flags ?: 0
										}
										6 -> {
											ft = (item as? VariableLimitSection)?.resolveLimit() ?: 0
										}
										else -> {
											ft = 0
										}
									}
									// The cumulative polyline distance at the segment's start
									// vertex, plus the distance from that vertex to the projection
									// foot (coordinates truncated to Int). Example: 40 + 7.5
									// becomes 47.
									val dist = line.polylineDist[idx] + GeometryUtils.pointDistance(
										line.polyline!!.points.get(idx),
										IntPoint(
											project!!.foot.x.toInt(),
											project.foot.y.toInt()
										)
									)
									// The section stays (0, 0) until collectSafetyItems sets it,
									// and plus builds a new list that replaces node.segments.
									val safety = SafetyCameraAlert(
										item.kind,
										sz.size(),
										pos1.pos,
										IntSection(0, 0),
										ft,
										pos1.idx,
										(dist.toInt()),
										line.floor.toInt(),
										safetyStatus = SafetyStatus.KNNLSafeyStatus_Init,
										voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_None
									)
									node.segments = node.segments?.plus(safety)
								}
							}
						}
					node.visited = true
				}
			}
		}

		/**
		 * Returns empty unless matchState has candidates sharing currentGuide's link id; the first
		 * such candidate fixes the current position.
		 */
		fun collectSafetyItems(searchState: SafetyChecker, matchState: MatchState?): ArrayList<SafetyCameraAlert> {
			val copyNode = searchState.collectAllNodes()
			val alterNode = flattenNodeLists(copyNode)

			copyNode.addAll(alterNode)

			val pathLinks = searchState.collectPrimaryPath()

			val ng = matchState?.candidates
			var candidate =
				if (matchState != null && ng != null)
					ArrayList<MatchingCandidate>().apply {
						var guide = searchState.currentGuide
						guide?.let { v ->
							v.link?.let { lk ->
								ng.forEach { p ->
									if (p.link.linkId == lk.linkId) this.add(p)
								}
							}
						}
					}
				else null

			if (candidate == null || candidate.size == 0) return ArrayList<SafetyCameraAlert>()

			val firstCamdidate = candidate.first()

			// Distance left to the end of the current link, e.g. 200 - 50 = 150.
			var prefix =
				firstCamdidate.link.totalLength - firstCamdidate.distFromS

			val usedSet = mutableMapOf<String, SafetyOnNode>()
			for (node in copyNode) {
				node.segments ?: continue
				if (node.segments!!.size <= 0) continue
				var dist: Int
				for (i in 0 until node.segments!!.size) {
					val sg = node.segments!!.get(i)
					// A parentless node measures from the current link: prefix - (totalLength -
					// span), e.g. 150 - (200 - 120) = 70. Other nodes use node.distance + prefix -
					// own link length + span, e.g. 300 + 150 - 100 + 40 = 390.
					if (node.parent == null) {
						val span =
							firstCamdidate.link.totalLength - sg.span

						dist = (prefix - span).toInt()
						sg.setSection(IntSection(0, dist))
					} else {
						val span =
							((node.distance + prefix) - (node.link?.totalLength?.toDouble() ?: 0.0)) + sg.span
						dist = span.toInt()
						sg.setSection(IntSection(0, dist))
					}

					val isSafety = sg.checkSafety(true)
					// Kept only if checkSafety(true) holds and the distance lies in -50..1100.
					// Only Catched or Released alerts enter usedSet, and each type, position and
					// offset key keeps the smallest section end.
					if(isSafety && sg.section.to  >= -50 && sg.section.to <= 1100)
					{
						val safetyMatchNode = SafetyOnNode(sg, node)
						if (sg.safetyStatus == SafetyStatus.KNNLSafeyStatus_Catched || sg.safetyStatus == SafetyStatus.KNNLSafeyStatus_Released) {
							val keyBuilder = "${sg.type}-${sg.pos.x}-${sg.pos.y}-${sg.offset}"
							val existing = try {
								 usedSet.get(keyBuilder)
							}
							catch (e:Exception)
							{
								null
							}

							if (existing != null) {
								if (safetyMatchNode.safety.section.to < existing.safety.section.to) {
									usedSet[keyBuilder] = safetyMatchNode
								}
							}
							else
							{
								usedSet[keyBuilder] = safetyMatchNode
							}
						}
					}
				}
			}

			// 노드 비용으로 점수 가산

			for (item in usedSet.values) {
				// Adds cost * 100 plus (offsetA - cost) * 1000, each truncated: cost 0.5 and
				// offsetA 0.2 give 50 - 300, leaving 99750.
				item.score += ((item.node!!.cost * 100).toInt() + ((item.node!!.offsetA - item.node!!.cost)* 1000).toInt())
			}
			val sortedNode = usedSet.values.sortedWith(SafetyEndComparator<SafetyOnNode>()).toMutableList()
			val result = ArrayList<SafetyOnNode>()
			for (item in sortedNode) {
				// An alert is kept when branchingRatio() is exactly 1.0, when offsetA is at least
				// -0.5, or when its offset lies within 20 degrees of the first link angle (0 if
				// that angle is missing).
				val isSingleNode = if (item.node!!.branchingRatio() == 1.0) true else false
				val angle = matchState?.firstLink?.angle ?: 0
				val deltaAngle = abs(GeometryUtils.angleDelta(angle, item.safety.offset))
				if (isSingleNode || (!isSingleNode && (item.safety.index == 3 && ((item.node.cost > -0.3 && item.node.offsetA > -0.5) || deltaAngle < 20))) || item.node.offsetA >= -0.5 || deltaAngle < 20) result.add(item)
			}

			// Flags are cleared, then set only for alerts whose node link id lies on the primary
			// path.
			for (safety in result) {
				safety.safety.setFlag(false)
			}

			for (item in pathLinks) {
				for (safety in result) {
					if (item.link?.linkId == safety.node.link?.linkId) {
						safety.safety.setFlag(true)
					}
				}
			}
			val safetyList = ArrayList<SafetyCameraAlert>(result.size)
			for (safety in result) {
				safetyList.add(safety.safety)
			}
			return safetyList
		}

		/**
		 * Collects direct alternates only; their own children and alternates are left out.
		 */
		fun flattenNodeLists(allNode: ArrayList<MatchNode>): ArrayList<MatchNode> {
			val result = ArrayList<MatchNode>()
			for (n in allNode) {
				n.alternates?.let { result.addAll(it) }
			}
			return result
		}
	}
}
