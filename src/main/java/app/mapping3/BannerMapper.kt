package app.mapping3

import app.pass.model.PassGuideResp
import parking3.PassGuide

/**
 * Arguments are positional, so their order must match the PassGuide constructor.
 */
fun PassGuideResp.toDomain() = PassGuide(title, body, icon)

object BannerMapper {
    fun toDomain(passGuideResp: PassGuideResp): PassGuide = passGuideResp.toDomain()
}
