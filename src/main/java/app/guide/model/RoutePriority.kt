package app.guide.model

/**
 * 选路策略优先级
 *
 * @property value 选路策略优先级
 */
enum class RoutePriority(val value: Int) {
    /**
     * 推荐
     */
    RoutePriorityRecommend(0),

    /**
     * 时间
     */
    RoutePriorityTime(1),

    /**
     * 距离
     */
    RoutePriorityDistance(2),

    /**
     * 高速优先
     */
    RoutePriorityHighWay(3),

    /**
     * 宽敞优先
     */
    RoutePriorityWideWay(4),

    /**
     * 偏好设置
     */
    RoutePriorityPrefer(5)
}
