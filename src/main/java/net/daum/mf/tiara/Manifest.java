package net.daum.mf.tiara;

/**
 * net.daum.mf.tiara 패키지의 매니페스트 클래스.
 */
public final class Manifest {
}
