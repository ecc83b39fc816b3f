/*
 * Turns a URI from a WebView into a NaviAction by trying four parsers in a fixed order: the app's
 * own scheme, the "webview" scheme, "tel", then Android intent URIs. If none matches, the result
 * is NoAction. Each parser returns null for URIs it does not own, so the elvis chain in parse
 * takes the first non-null result. Query parameters are read per host, and most missing values
 * become empty strings or fixed numeric defaults. The ActionLink service is looked up through Koin
 * only on first use, so Koin must be started before an app-scheme URI is parsed.
 */
package analytics.webview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import com.google.gson.Gson
import app.action.ActionLink
import com.google.gson.reflect.TypeToken
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * WebView URL Scheme을 NaviAction으로 파싱하는 파서
 */
object WebSchemeParser : KoinComponent {
  /**
   * Koin resolves this only when getActionLinkService first reads it, not when the object is
   * created.
   */
  private val serviceLazy: Lazy<ActionLink> = inject()

  private fun getActionLinkService(): ActionLink = serviceLazy.value

  /**
   * One Gson instance is shared by every call; it is used only to decode the logSend payload.
   */
  private val gson = Gson()

  /**
   * WebView 스킴을 NaviAction으로 파싱
   *
   * @param uri 파싱할 URI
   * @return 파싱된 NaviAction, 매치되지 않으면 NoAction
   *
   * 앱 스킴 분기:
   *
   * 1. ActionLink:   지원되는 액션 링크                           -> ActionLink(uri)
   * 2. copyToClipboard: copyToClipboard?copy=...               -> NaviCopyToClipboard(copy)
   * 3. openURL:      openURL?page=...&where=...                 -> NaviOpenUrl(...)
   * 4. downloadDlc:  downloadDlc?id=...                         -> NaviDownloadDlc(id)
   * 5. playOrStopDlc: playOrStopDlc?url=...                     -> NaviPlayOrStopDlc(url)
   * 6. goAroundFirstCategory: goAroundFirstCategory?x=..&y=..&radius=..&firstCateCode=..&secondCateList=.. -> NaviGoAroundFirstCategory(...)
   * 7. shareToText:  shareToText?text=...                       -> NaviShareToText(text)
   * 8. close:        close                                      -> NaviClose
   * 9. logSend:      logSend?data=...                           -> NaviLogSend(WebviewLogData)
   * 10. deleteDlcCache: deleteDlcCache?type=...                 -> NaviDeleteDlcCache(type)
   * 11. swipePageTo: swipePageTo?idx=...                        -> NaviSwipePageTo(idx)
   * 12. restart_app: restart_app                                -> NaviRestartApp
   * 13. closeAll:    closeAll                                   -> NaviCloseAll
   * 14. onFinish:    onFinish?succeeded=...&msg=...             -> NaviOnFinish(...)
   * 15. openDestinationInfo: openDestinationInfo?...            -> NaviOpenDestinationInfo(...)
   * 16. wv_navigate: wv_navigate                                -> NaviNavigate(uri)
   *
   * 그 다음 webview 스킴, tel 스킴, Intent URI 순서로 파싱
   */
  @JvmStatic
  fun parse(uri: Uri): NaviAction = parseNaviScheme(uri)
    ?: parseWebview(uri)
    ?: parseTel(uri)
    ?: parseIntentUri(uri)
    ?: NaviAction.NoAction

  /** 문자열을 NaviAction으로 파싱 (편의를 위한 오버로드) */
  @JvmStatic
  fun parse(urlStr: String?): NaviAction = parse(Uri.parse(urlStr))

  private fun parseNaviScheme(uri: Uri): NaviAction? {
    // Returning null here passes any other scheme on to the next parser in parse.
    if (uri.scheme != "dortalor") return null

    // The action-link check runs before the host match, so a supported action link wins even if
    // its host is also one of the names below.
    return when {
      // 지원되는 액션 링크
      getActionLinkService().isSupportedActionLink(uri) -> NaviAction.ActionLink(uri)

      else -> when (uri.host) {
        // copyToClipboard?copy=...
        "copyToClipboard" -> parseCopyToClipboard(uri)

        // openURL?page=...&where=...
        "openURL" -> parseOpenUrl(uri)

        // downloadDlc?id=...
        "downloadDlc" -> parseDownloadDlc(uri)

        // goAroundFirstCategory?x=..&y=..&radius=..&firstCateCode=..&secondCateList=..
        "goAroundFirstCategory" -> parseGoAroundFirstCategory(uri)

        // shareToText?text=...
        "shareToText" -> parseShareToText(uri)

        // close
        "close" -> NaviAction.NaviClose

        // logSend?data=...
        "logSend" -> {
          // With no data parameter this branch returns null, so parse moves on to the remaining
          // parsers instead of producing NaviLogSend.
          val rawData = uri.getQueryParameter("data") ?: return null
          // Gson returns null for empty input, and any parse exception is caught, so both cases
          // reach the same null check.
          val logData = try {
            gson.fromJson<WebviewLogData>(rawData, object : TypeToken<WebviewLogData>() {}.type)
          } catch (_: Exception) { null }
          if (logData == null) null else NaviAction.NaviLogSend(logData)
        }

        // deleteDlcCache?type=...
        "deleteDlcCache" -> parseDeleteDlcCache(uri)

        // swipePageTo?idx=...
        "swipePageTo" -> parseSwipePageTo(uri)

        // restart_app
        "restart_app" -> NaviAction.NaviRestartApp

        // closeAll
        "closeAll" -> NaviAction.NaviCloseAll

        // onFinish?succeeded=...&msg=...
        "onFinish" -> parseOnFinish(uri)

        // openDestinationInfo?...
        "openDestinationInfo" -> parseOpenDestinationInfo(uri)

        // wv_navigate
        "wv_navigate" -> parseWvNavigate(uri)

        // playOrStopDlc?url=...
        "playOrStopDlc" -> parsePlayOrStopDlc(uri)

        else -> null
      }
    }
  }

  /**
   * wv_navigate
   *
   * URI 전체를 NaviNavigate 로 전달.
   */
  private fun parseWvNavigate(uri: Uri): NaviAction.NaviNavigate =
    NaviAction.NaviNavigate(uri)

  /**
   * onFinish?succeeded=...&msg=...
   *
   * 값이 없으면 빈 문자열.
   */
  private fun parseOnFinish(uri: Uri): NaviAction.NaviOnFinish {
    // Both values stay raw strings, so succeeded=true is passed as the text "true", not a Boolean.
    val succeeded = uri.getQueryParameter("succeeded").orEmpty()
    val msg = uri.getQueryParameter("msg").orEmpty()
    return NaviAction.NaviOnFinish(succeeded, msg)
  }

  /**
   * swipePageTo?idx=...
   *
   * idx 가 없거나 숫자가 아니면 -1.
   */
  private fun parseSwipePageTo(uri: Uri): NaviAction.NaviSwipePageTo {
    // For example, idx=3 gives 3, while idx=abc or a missing idx gives -1.
    val index = uri.getQueryParameter("idx")?.toIntOrNull() ?: -1
    return NaviAction.NaviSwipePageTo(idx = index)
  }

  /** copyToClipboard?copy=... */
  private fun parseCopyToClipboard(uri: Uri): NaviAction.NaviCopyToClipboard {
    // A missing copy parameter still produces an action, with empty content.
    return NaviAction.NaviCopyToClipboard(content = uri.getQueryParameter("copy").orEmpty())
  }

  /** openURL?page=...&where=... */
  private fun parseOpenUrl(uri: Uri): NaviAction.NaviOpenUrl {
    // The page parameter holds the URL to open and is passed as pageUrl; if it is absent, the
    // value is an empty string.
    val count = uri.getQueryParameter("page").orEmpty()

    val where = uri.getQueryParameter("where")
    // The raw where value must equal a WebOpenTarget value exactly; an unknown or missing value
    // falls back to NewPage.
    val openTarget = WebOpenTarget.values().find { it.value == where } ?: WebOpenTarget.NewPage

    val action = uri.getQueryParameter("action")
    // Uses the same exact-match lookup against WebCloseAction; anything unmatched becomes None.
    val closeAction = WebCloseAction.values().find { it.value == action } ?: WebCloseAction.None

    val title = uri.getQueryParameter("title").orEmpty()
    val cookie = uri.getQueryParameter("cookie").orEmpty()

    // type (select how to draw Title)
    // 0 is default
    // 1 is custom title_bar
    // 2 is no title_bar
    val titleBarType = if (openTarget == WebOpenTarget.NewPage) {
      // type is read only for NewPage. For example, type=2 gives NoTitleBar, while type=7 or a
      // missing type gives Normal.
      when (uri.getQueryParameter("type")?.toIntOrNull() ?: 0) {
        1 -> WebTitleBarStyle.NavigationBar
        2 -> WebTitleBarStyle.NoTitleBar
        else -> WebTitleBarStyle.Normal
      }
    } else {
      WebTitleBarStyle.Normal
    }

    // service (set service info)
    val service = uri.getQueryParameter("service").orEmpty()

    // A missing orientation gives -1. Any present value other than "landscape", including an empty
    // one, gives portrait.
    val orientation = when (uri.getQueryParameter("orientation")) {
      null -> -1
      "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    return NaviAction.NaviOpenUrl(
        pageUrl = count,
        where = openTarget,
        action = closeAction,
        title = title,
        cookie = cookie,
        service = service,
        orientation = orientation,
        type = titleBarType
    )
  }

  /** downloadDlc?id=... */
  private fun parseDownloadDlc(uri: Uri): NaviAction.NaviDownloadDlc {
    return NaviAction.NaviDownloadDlc(id = uri.getQueryParameter("id").orEmpty())
  }

  /** playOrStopDlc?url=... */
  private fun parsePlayOrStopDlc(uri: Uri): NaviAction.NaviPlayOrStopDlc {
    // A missing url parameter still yields an action, with an empty url.
    return NaviAction.NaviPlayOrStopDlc(url = uri.getQueryParameter("url").orEmpty())
  }

  /** goAroundFirstCategory?x=..&y=..&radius=..&firstCateCode=..&secondCateList=.. */
  private fun parseGoAroundFirstCategory(uri: Uri): NaviAction.NaviGoAroundFirstCategory {
    // Each number defaults to 0 when it is missing or not an integer; for example, x=12.5 gives 0
    // because toIntOrNull rejects decimals.
    val x = uri.getQueryParameter("x")?.toIntOrNull() ?: 0
    val y = uri.getQueryParameter("y")?.toIntOrNull() ?: 0
    val radius = uri.getQueryParameter("radius")?.toIntOrNull() ?: 0
    val firstCategoryCode = uri.getQueryParameter("firstCateCode")?.toIntOrNull() ?: 0
    // The list is not parsed here; the raw string is passed on as jsonStr.
    val secondCategoryCodeList = uri.getQueryParameter("secondCateList").orEmpty()
    return NaviAction.NaviGoAroundFirstCategory(
        x = x,
        y = y,
        radiousKm = radius,
        cateCode = firstCategoryCode,
        jsonStr = secondCategoryCodeList
    )
  }

  /** shareToText?text=... */
  private fun parseShareToText(uri: Uri): NaviAction {
    // The shared text is read from the text parameter but stored in the field named url.
    return NaviAction.NaviShareToText(url = uri.getQueryParameter("text").orEmpty())
  }

  /** deleteDlcCache?type=... */
  private fun parseDeleteDlcCache(uri: Uri): NaviAction.NaviDeleteDlcCache {
    return NaviAction.NaviDeleteDlcCache(type = uri.getQueryParameter("type").orEmpty())
  }

  /** openDestinationInfo?poi_id=..&guide_id=..&name=..&coord_type=..&addr=..&rn_addr=..&tel=..&x=..&y=.. */
  private fun parseOpenDestinationInfo(uri: Uri): NaviAction.NaviOpenDestinationInfo {
    val poiId = uri.getQueryParameter("poi_id").orEmpty()
    // guide_id defaults to -1, while the coordinates below default to 0.
    val guideId = uri.getQueryParameter("guide_id")?.toIntOrNull() ?: -1
    val name = uri.getQueryParameter("name").orEmpty()
    val coordType = uri.getQueryParameter("coord_type").orEmpty()
    val address = uri.getQueryParameter("addr").orEmpty()
    val roadAddress = uri.getQueryParameter("rn_addr").orEmpty()
    val tel = uri.getQueryParameter("tel").orEmpty()
    // A non-numeric x already becomes 0 through toIntOrNull; the catch logs any exception from the
    // lookup and also yields 0.
    val x = try {
      uri.getQueryParameter("x")?.toIntOrNull() ?: 0
    } catch (e: Exception) {
      Timber.d(e)
      0
    }
    val y = try {
      uri.getQueryParameter("y")?.toIntOrNull() ?: 0
    } catch (e: Exception) {
      Timber.d(e)
      0
    }
    return NaviAction.NaviOpenDestinationInfo(
        poiId = poiId,
        guideId = guideId,
        name = name,
        coordType = coordType,
        addr = address,
        rnAddr = roadAddress,
        tel = tel,
        x = x,
        y = y)
  }

  private fun parseWebview(uri: Uri): NaviAction? {
    // Only the "webview" scheme is handled here; any other scheme continues down the chain in
    // parse.
    if (uri.scheme != "webview") return null

    return when (uri.host) {
      "payment" -> parsePaymentAction(uri)

      "auth_keypad" -> {
        // auth_keypad needs both status and method. Even then, only status "use" yields an action;
        // any other status returns null.
        val status = uri.getQueryParameter("status") ?: return null
        val method = uri.getQueryParameter("method") ?: return null
        val autoPayKey = uri.getQueryParameter("autopaykey")
        // This is true unless tpoint is exactly "true"; for example, tpoint=TRUE or a missing
        // tpoint both give true.
        val withoutTpoint = uri.getQueryParameter("tpoint") != "true"
        if (status == "use") NaviAction.CommonAuthKeyPad(method, autoPayKey, withoutTpoint) else null
      }

      "identity_verification" -> {
        // When purpose is absent it defaults to "identity".
        NaviAction.CommonIdentityVerification(
            purpose = uri.getQueryParameter("purpose") ?: "identity")
      }

      "car" -> if (uri.getQueryParameter("result") != null) {
        // If result is present, even with an empty value, it takes precedence over any action
        // parameter.
        NaviAction.CommonCarResult
      } else {
        // If neither result nor action is present, this returns null and parsing falls through to
        // the later parsers.
        uri.getQueryParameter("action")?.let { NaviAction.CommonCarAction(it) }
      }

      "carowner" -> uri.getQueryParameter("code")?.let { NaviAction.CommonCarOwner(it) }

      "open" -> uri.getQueryParameter("url")?.let { url ->
        val title = uri.getQueryParameter("title")
        // Android's getBooleanQueryParameter treats "false" or "0" as false and any other present
        // value as true; the second argument applies only when the parameter is missing.
        val showHeader = uri.getBooleanQueryParameter("show_header", true)
        val shouldClose = uri.getBooleanQueryParameter("close", false)
        NaviAction.CommonOpen(url = url, title = title, showHeader = showHeader, close = shouldClose)
      }

      "play_sound" -> uri.getQueryParameter("type")?.let { NaviAction.CommonPlaySound(type = it) }

      "refresh_token" -> NaviAction.CommonRefreshToken
      "goBack" -> NaviAction.CommonGoBack
      "reload" -> NaviAction.CommonReload
      "location" -> NaviAction.CommonLocation
      "request_appuserid" -> NaviAction.CommonRequestAppUserId
      "unsetBackHandler" -> NaviAction.CommonUnsetBackHandler
      "close" -> NaviAction.CommonClose
      "request_appkey" -> NaviAction.CommonRequestAppKey
      "snapshot" -> NaviAction.CommonSnapshot
      "share_image" -> NaviAction.CommonShareImage
      "restart_app" -> NaviAction.CommonRestartApp
      "setBackHandler" -> NaviAction.CommonSetBackHandler("window.onBackPressed()")
      "refresh_tauth_token" -> NaviAction.CommonRefreshTauthToken
      "webview_state_listener" -> NaviAction.WebviewState(
          isActive = uri.getQueryParameter("active")?.toBooleanStrictOrNull())

      else -> null
    }
  }

  /** payment?action=... */
  private fun parsePaymentAction(uri: Uri): NaviAction.CommonPayment {
    // A missing or unknown action maps to PaymentCancelled, so every payment URI yields a
    // CommonPayment.
    val paymentAction = when (uri.getQueryParameter("action")) {
      "select_payment" -> PaymentResult.SelectPayment(
          uri.getQueryParameter("item_id"),
          uri.getQueryParameter("vertical_code"),
          uri.getQueryParameter("action_type") ?: "create")
      "payment_dialog" -> PaymentResult.PaymentDialog(
          uri.getQueryParameter("orderId"),
          uri.getQueryParameter("vertical_code"))
      "unlock" -> PaymentResult.PaymentFailed
      "connect_service" -> PaymentResult.PaymentConfirmed
      "add" -> PaymentResult.PaymentDismissed
      "setting" -> PaymentResult.PaymentRetry
      else -> PaymentResult.PaymentCancelled
    }
    return NaviAction.CommonPayment(paymentAction)
  }

  private fun parseTel(uri: Uri): NaviAction? = if (uri.scheme == "tel") {
    // schemeSpecificPart is the decoded text after "tel:", so tel:123 gives "123".
    NaviAction.Tel(number = uri.schemeSpecificPart)
  } else {
    null
  }

  private fun parseIntentUri(uri: Uri): NaviAction? {
    return try {
      // Android's parseUri builds an Intent from the URI string. The Intent gets the BROWSABLE
      // category, and its explicit component and selector are cleared, so resolution depends only
      // on its action, data and categories.
      val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
        component = null
        selector = null
      }
      // The branch is chosen by the original URI's scheme. kakaolink replaces the parsed intent
      // with a new ACTION_SEND intent carrying the URI, and market passes false as the second
      // argument.
      when (uri.scheme) {
        "kakaolink" -> NaviAction.ReqIntent(Intent(Intent.ACTION_SEND, uri), true)
        "market" -> NaviAction.ReqIntent(intent, false)
        "http", "https" -> null
        else -> NaviAction.ReqIntent(intent, true)
      }
    } catch (e: Exception) {
      // Any exception from parsing the intent URI is swallowed, and parse then returns NoAction.
      null
    }
  }
}
