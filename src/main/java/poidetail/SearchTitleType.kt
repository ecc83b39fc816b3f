package poidetail

/**
 * Place detail title type
 */
public sealed class SearchTitleType {

    /**
     * 주변
     */
    public data object Around : SearchTitleType()

    /**
     * 목적지 주변
     */
    public data object AroundDestination : SearchTitleType()

    /**
     * 경로
     */
    public data object Route : SearchTitleType()
}
