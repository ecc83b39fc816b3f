/*
 * Turns text shared from map, delivery, reservation and parking apps into a ShareTextPlanData
 * holding a place name, address, link and the raw text. parsePlaceTextPlan walks the MapProvider
 * entries in declaration order, takes the first whose isTarget matches (or ETC), and calls that
 * entry's parse. Most parsers split on newlines, treat the last line as the URL and clean the
 * first line into a name, using the companion's shared regexes to strip bracketed and
 * parenthesised parts. Any exception thrown while parsing is caught and turned into null.
 */
package app.home2

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 공유 텍스트 일정 파싱 데이터
 */
data class ShareTextPlanData(val type: MapProvider,
                             val name: String?,
                             val address: String? = null,
                             val url: String? = null,
                             val fullData: String) {
    /**
     * 지도 목록 Enum
     */
    enum class MapProvider {
        /**
         * 카카오 맵
         */
        KAKAO_MAP {
            // A plain substring test; in parsePlaceTextPlan the first entry in declaration order
            // that returns true wins.
            override fun isTarget(data: String): Boolean {
                return data.contains("kko.to")
            }

            override fun parse(data: String): ShareTextPlanData {
                val splitData = data.split("\n")
                val name: String?
                var address: String?
                val url = splitData[splitData.lastIndex]

                // BRACKET_REGEX is greedy: it removes everything from the first '[' to the last
                // ']' plus the whitespace after it. This drops a leading tag such as "[카카오맵] ".
                val firstElement = splitData[0].replace(BRACKET_REGEX, "")

                // 네 줄이면 두 번째 줄, 아니면 URL 바로 앞 줄을 주소로 사용한다.
                var secondElement: String? = if (splitData.size == 4) {
                    splitData[1]
                } else {
                    // For single-line input, lastIndex - 1 is -1. That throws, and
                    // parsePlaceTextPlan turns it into null.
                    splitData[splitData.lastIndex - 1]
                }

                // 이름이 뒤에 올 경우가 있다.
                if (firstElement != null && firstElement.contains("->")) {
                    // With an arrow, the text after "-> " (three characters) is the name and no
                    // address is returned.
                    name = firstElement.substring(
                        firstElement.indexOf("-> ") + 3, firstElement.length)
                    secondElement = null
                } else if (secondElement == null || secondElement.isEmpty()
                    || secondElement == splitData[0]) {
                    // When the candidate address is empty or is the raw first line, the name is
                    // cut before " |". That same value is then reused as the address.
                    name = firstElement?.run {
                        return@run if (contains(" |")) {
                            substring(0, indexOf(" |"))
                        } else {
                            this
                        }
                    }
                    secondElement = name
                } else {
                    name = firstElement
                }

                // PAREN_REGEX is greedy as well, so it removes from the first '(' to the last ')'
                // together with the surrounding whitespace.
                address = secondElement?.replace(PAREN_REGEX, "")
                return ShareTextPlanData(this,
                    name?.trimStart(),
                    address?.trimStart(),
                    url.trimStart(),
                    data)
            }
        },
        /**
         * 네이버 지도
         */
        NAVER_MAP {
            override fun isTarget(data: String): Boolean {
                // Texts mentioning 네이버 플레이스 are left for NAVER_PLACE, which is declared later and
                // matches only those.
                return data.contains("naver.me") && !data.contains("네이버 플레이스")
            }

            override fun parse(data: String): ShareTextPlanData {
                val splitData = data.split("\n")
                var name: String?
                val address: String?
                val url: String = splitData[splitData.lastIndex]
                // When the first line carries a bracket tag, the name is on the second line.
                name = if (splitData[0].contains(BRACKET_REGEX)) {
                    splitData[1]
                } else {
                    splitData[0]
                }
                address = splitData[splitData.lastIndex - 1].replace(PAREN_REGEX, "")

                // 길찾기가 포함된 경우
                if (name.contains("길찾기)")) {
                    // Example: "강남역 → 서울역 (대중교통 길찾기)" yields "서울역", the text between "→ " and "
                    // (". For route shares the address line is discarded.
                    name = name.substring(name.indexOf("→ ") + 2, name.indexOf(" ("))
                    return ShareTextPlanData(this, name.trimStart(), null, url.trimStart(), data)
                }

                return ShareTextPlanData(this, name.trimStart(), address.trimStart(), url.trimStart(), data)
            }
        },
        /**
         * 구글 지도
         */
        GOOGLE_MAP {
            override fun isTarget(data: String): Boolean {
                return data.contains("goo.gl")
            }

            override fun parse(data: String): ShareTextPlanData? {
                val splitData = data.split("\n")
                val name: String?
                val address: String?
                if (splitData.isEmpty()) {
                    return null
                }
                val url: String = splitData[splitData.lastIndex]
                // The short link is requested with redirects disabled. Reading the Location header
                // performs the request and returns the redirect target. This blocking call is why
                // parsePlaceTextPlan runs on Dispatchers.IO.
                val conn =
                    FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                conn.instanceFollowRedirects = false
                val result = conn.getHeaderField("Location")
                // If the header is missing, URI.create(null) throws, and the whole parse ends as
                // null.
                val redirectData = URI.create(result).path

                // Spaces in the redirect path appear as '+'. URI.path decodes percent escapes but
                // not '+', so they are replaced here.
                val regexData = redirectData?.replace("+", " ")
                if (regexData != null) {
                    // Keeps the path from index 12 up to "/data". It throws if "/data" is absent.
                    val tempResult = regexData.substring(12, regexData.indexOf("/data"))
                    address = if (tempResult != splitData[0]) {
                        // The first line is assumed to end the path segment after one separator
                        // character. Example: "Seoul Station Cafe" with first line "Cafe" keeps 18
                        // - 4 - 1 = 13 characters, giving "Seoul Station".
                        tempResult.substring(0, tempResult.length - splitData[0].length - 1)
                    } else {
                        splitData[0]
                    }
                } else {
                    address = null
                }

                name = splitData[0]

                return ShareTextPlanData(this, name, address, url, data)
            }
        },
        /**
         * 티맵
         */
        T_MAP {
            override fun isTarget(data: String): Boolean {
                return data.contains("tmap.co.kr")
            }

            override fun parse(data: String): ShareTextPlanData? {
                val splitData = data.split("\n")
                val name: String?
                val address: String?
                val url = splitData[splitData.lastIndex]

                // The name has both a bracket tag and any parenthesised part removed. The address
                // comes from the line just above the URL.
                name = splitData[0].replace(BRACKET_REGEX, "").replace(PAREN_REGEX, "")
                address = splitData[splitData.lastIndex - 1].replace(PAREN_REGEX, "")
                return ShareTextPlanData(this, name.trimStart(), address.trimStart(), url.trimStart(), data)
            }
        },
        /**
         * 배민 공유
         */
        BEA_MIN {
            override fun isTarget(data: String): Boolean {
                return data.contains("baemin.me")
            }

            override fun parse(data: String): ShareTextPlanData {
                val splitData = data.split("\n")
                val name: String?
                val start = splitData[0].indexOf("'")
                val end = splitData[0].indexOf("' 어때요?")
                // The name is the quoted text. Example: "'치킨집' 어때요?" gives start 0 and end 4,
                // which yields "치킨집". If either marker is missing, substring throws and the result
                // becomes null.
                name = splitData[0].substring(start + 1, end)
                val url = splitData[splitData.lastIndex]

                return ShareTextPlanData(this, name.trimStart(), null, url.trimStart(), data)
            }
        },
        /**
         * 캐치테이블
         */
        CATCH_TABLE {
            override fun isTarget(data: String): Boolean {
                return data.contains("캐치테이블")
            }

            override fun parse(data: String): ShareTextPlanData? {
                val name: String? = null
                var address: String? = null

                val splitData = data.split("\n")
                // Every line is scanned, and the last line containing "[주소] : " supplies the
                // address. Name and URL stay null.
                for (innerData in splitData) {
                    if (innerData.contains("[주소] : ")) {
                        address = innerData
                            .replace("[주소] : ", "")
                            .replace(PAREN_REGEX, "")
                    }
                }

                return ShareTextPlanData(this, name, address?.trimStart(), null, data)
            }
        },
        /**
         * 모두의 주차장
         */
        MODU_PARKING {
            override fun isTarget(data: String): Boolean {
                return data.contains("bit.ly/moduparking") || data.contains("모두의주차장")
            }

            override fun parse(data: String): ShareTextPlanData? {
                var name: String? = null
                var address: String? = null
                val splitData = data.split("\n")
                for (innerData in splitData) {
                    // Bracketed lines give the name unless they contain the service name itself;
                    // the last such line wins.
                    if (innerData.contains("[") && innerData.contains("]")) {
                        val nameResult = innerData
                            .replace("[", "")
                            .replace("]", "")
                        if (!innerData.contains("모두의주차장")) {
                            name = nameResult
                        }
                    } else if (innerData.contains("주소 : ")) {
                        address = innerData
                            .replace("주소 : ", "")
                            .replace(PAREN_REGEX, "")
                    }
                }

                // The URL is kept only when the trimmed last line contains "bit.ly"; otherwise it
                // is null.
                val url = splitData[splitData.lastIndex].trimStart().run {
                    return@run if (contains("bit.ly")) { this } else { null }
                }

                return ShareTextPlanData(this, name?.trimStart(), address?.trimStart(), url, data)
            }
        },
        /**
         * 아이나비 에어
         */
        INAVI_AIR {
            override fun isTarget(data: String): Boolean {
                return data.contains("inaviair.page.link")
            }

            override fun parse(data: String): ShareTextPlanData {
                val splitData = data.split("\n")
                var name: String?
                val url = splitData[splitData.lastIndex]

                // The name is the first line with its parenthesised part removed. No address is
                // produced.
                name = splitData[0].replace(PAREN_REGEX, "")
                return ShareTextPlanData(this, name.trimStart(), null, url.trimStart(), data)
            }
        },
        /**
         * 네이버 플레이스 공유 링크
         */
        NAVER_PLACE {
            override fun isTarget(data: String): Boolean {
                return data.contains("naver.me") && data.contains("네이버 플레이스")
            }

            override fun parse(data: String): ShareTextPlanData? {
                var name: String? = null
                var url: String? = null
                val splitData = data.split("\n")
                for (innerData in splitData) {
                    // The name is the text before " : 네이버" on any line other than the 네이버 플레이스
                    // line. The last line containing "http" becomes the trimmed URL.
                    if (innerData.contains(" : 네이버") && !innerData.contains("네이버 플레이스")) {
                        name = innerData.substring(0, innerData.indexOf(" : 네이버"))
                    }
                    if (innerData.contains("http")) {
                        url = innerData.trimStart()
                    }
                }
                return ShareTextPlanData(this, name?.trimStart(), null, url, data)
            }
        },
        /**
         * 기타
         * 포맷을 파악할 수 없는 한 줄 텍스트가 주소 형식을 포함하면 장소명으로 리턴한다.
         */
        ETC {
            override fun isTarget(data: String): Boolean {
                // Never selected by matching; parsePlaceTextPlan uses it only as the fallback when
                // no other entry matches.
                return false // 무조건 최하단에서 동작
            }

            override fun parse(data: String): ShareTextPlanData? {
                // Only a single non-empty line is considered.
                if (data.isEmpty() || data.contains("\n")) {
                    return null
                }

                if (!ADDRESS_REGEXES.any { it.containsMatchIn(data) }) {
                    // 주소 형식이 없을 경우 처리하지 않는다.
                    return null
                }

                // The whole line becomes the name, while address and URL stay null.
                return ShareTextPlanData(this, data, fullData = data)
            }
        };

        /**
         * Default implementations; every entry above overrides both of them.
         */
        open fun isTarget(data: String): Boolean { return false }

        open fun parse(data: String): ShareTextPlanData? { return null }
    }

    companion object {
        /**
         * Greedy match from the first '[' to the last ']' plus trailing whitespace.
         */
        private val BRACKET_REGEX = "([\\[].*[\\]]\\s*)".toRegex()
        /**
         * Greedy match from the first '(' to the last ')' including whitespace on both sides.
         */
        private val PAREN_REGEX = "(\\s*[\\(].*[\\)]\\s*)".toRegex()
        /**
         * ETC accepts a line if any of these patterns is found anywhere in it. They look for road
         * names ending in 로 or 길 and for 읍, 면, 동, 가 or 리 forms followed by lot numbers.
         */
        private val ADDRESS_REGEXES = listOf(
            "(([가-힣A-Za-z·\\d~\\-\\.]{2,}(로|길).[\\d]+)|([가-힣A-Za-z·\\d~\\-\\.]+(읍|동)\\s)[\\d]+)".toRegex(),
            "(([가-힣A-Za-z·\\d~\\-\\.]+(읍|동)\\s)[\\d-]+)|(([가-힣A-Za-z·\\d~\\-\\.]+(읍|동)\\s)[\\d][^시]+)".toRegex(),
            "((([가-힣]+(\\d|\\d(,|.)\\d|)+(읍|면|동|가|리))(^구|)((\\d(~|-)\\d|\\d)(가|리|)|))([ ](산(\\d(~|-)\\d|\\d))|)|(([가-힣]|(\\d(~|-)\\d)|\\d)+(로|길)))".toRegex(),
        )

        /**
         * 공유 텍스트 파싱
         */
        suspend fun parsePlaceTextPlan(data: String): ShareTextPlanData? {
            // Parsing moves to the IO dispatcher because GOOGLE_MAP performs a blocking network
            // request.
            return withContext(Dispatchers.IO) {
                try {
                    // values() follows declaration order, so ordering decides between overlapping
                    // checks such as the two naver.me entries.
                    val mapProvider = MapProvider.values().firstOrNull { it.isTarget(data) } ?: MapProvider.ETC
                    mapProvider.run { parse(data) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
