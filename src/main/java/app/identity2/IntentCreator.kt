package app.identity2

import android.content.Context
import android.content.Intent
import com.airbnb.mvrx.Mavericks
import com.kakao.t.library.navigationcore.RequestAgreement
import com.kakao.t.platformcore.agreement.AgreementsActivity

/**
 * Builds the intent of the agreements screen that stands before other screens: once the user
 * agrees, the screen starts the options' next intents.
 */
class IntentCreator {

    /**
     * @property kind which agreements the screen asks for
     * @property extraAgreement shows the "later" button
     * @property nextIntents started once the user agrees
     */
    data class Options(
        val kind: Kind,
        val extraAgreement: Boolean = false,
        val nextIntents: List<Intent>? = null,
    ) {
        enum class Kind {
            /** The user's agreements that payment needs, asked from the SDK. */
            Payment,
        }
    }

    fun createIntent(context: Context, options: Options): Intent {
        val agreementType = when (options.kind) {
            Options.Kind.Payment -> RequestAgreement.AgreementsArgs.AgreementType.Sdk
        }
        return Intent(context, AgreementsActivity::class.java).putExtra(
            Mavericks.KEY_ARG,
            RequestAgreement.AgreementsArgs(agreementType, options.extraAgreement, options.nextIntents),
        )
    }
}
