package zenrira

data class ZenriRa(
    val status: Status,
    val webviewUrl: String? = null,
    val email: String? = null,
    val userType: UserType? = null,
    val groups: List<BizGroup>,
    val accountType: AccountType,
    val connected: Boolean,
    val numOfRegisteredCard: Int,
    val hasParentCorp: Boolean,
    val name: String,
    val payType: PayType,
    val payPoint: Boolean,
    val logoUrl: String? = null,
    val welcomeMsg: String? = null,
    val corpId: String?,
    val corpStatus: CorpStatus,
    val corpErrorMessage: String?,
    val profileUrl: String?,
    val profileUrlType: String?,
    val nudge: ZenriRaNudgeModel,
    val welcomeMsgColor: String?,
    val userName: String?,
    val extras: Map<String, Any> = mapOf(),
    val payTypeDetail: String?,
    val callableVerticalCodes: List<String>
) {
    /**
     * product code 에 맞는 그룹들을 필터링해서 리턴함.
     * @param productCode 필터링할 프로덕트 코드
     * @return product code에 맞게 필터 된 BizGroup 리스트
     */
    fun getGroups(productCode: String): List<BizGroup> {
        // Builds a new list in the original group order. Duplicates are kept, and it is empty when
        // no group lists the code.
        val res: MutableList<BizGroup> = mutableListOf()
        for (g in this.groups) {
            // The match is exact and case-sensitive against each group's verticals.
            val b = g.verticals.contains(productCode)
            if (b) {
                res.add(g)
            }
        }

        return res
    }
    
    /**
     * 지급수단이 설정되어 있지 않은 경우.
     * pay type 이 CORPORATE_CARD 이고 card 가 0장 이면 지급수단 미설정 경우로 판단함
     */
    val isPayTypeNotDetermined : Boolean
    get() = this.payType == PayType.CORPORATE_CARD && this.numOfRegisteredCard == 0

    /**
     * Account Type
     */
    enum class AccountType {
        SIMPLE, MEMBER, OPERATOR, MANAGER
    }

    /**
     * 결제 타입. 개인카드, 법인카드 2종류 있음.
     */
    enum class PayType {
        PERSONAL_CARD, CORPORATE_CARD
    }

    /**
     * 법인 상태. 정상/차단/해지
     */
    enum class CorpStatus {
        NORMAL, // 정상
        BLOCKED, // 차단
        DEACTIVATED // 해지
    }

    /**
     * 유저 상태.
     */
    enum class Status {
        GUEST, CREATED, CONNECTED, BLOCKED
    }

    enum class UserType {
        SIMPLE, GENERAL
    }

    /**
     * 콜을 보낼 수 있는 역무 코드이면 Success, 아니면 corp error message 를 담은 Failure 를 MakeCallResult 로 리턴함.
     * @param productCode 전화를 보낼 역무 코드
     */
    fun isReadyForMakeCall(productCode: String): MakeCallResult {
        // Only membership in callableVerticalCodes decides this. Status and corpStatus are not
        // checked here.
        return if (this.callableVerticalCodes.contains(productCode)) {
            MakeCallResult.Success
        } else {
            // The message can be null, so callers need their own fallback text.
            MakeCallResult.Failure(corpErrorMessage)
        }
    }

    fun shouldOpenExternal(type: String): Boolean {
        // Only the exact, case-sensitive value "WEBBROWSER" opens externally. Every other value,
        // including null-derived text, stays in-app.
        return type == "WEBBROWSER"
    }
}
