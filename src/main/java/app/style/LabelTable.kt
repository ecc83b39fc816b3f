package app.style

import app.theme.ThemeAttr

/**
 * 라벨 테이블 관리
 * 
 * 역할:
 * - 모든 라벨(텍스트)의 스타일 관리
 * - MapStyle의 일부로 사용됨
 */
class LabelTable(val labels: Map<Int, ThemeAttr>?)
