package app.network;

/**
 * Holds one mutable static int that callers read directly.
 */
public final class KakaoIds {
    // Resource id referenced by the Kakao integration.
    public static int kakao_c = 2131820562;
}
