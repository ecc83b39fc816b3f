/*
 * Builds a message template with a fixed header, the text from ConnectionTemplateData, an optional
 * info icon and up to two action buttons. Data comes in through setTemplateData and button
 * settings through setOnClickPositive and setOnClickNegative, and build reads them all when it
 * runs. setTemplateData must come before build or getTemplateData, because templateData is
 * lateinit and reading it unset throws.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import app.jalvalin.createActionButton
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.template.ConnectionTemplateData

class MessageScreen(
    private val carContext: CarContext
) : TemplateBuilder {
    /**
     * Holds no value until setTemplateData runs, so build called earlier fails.
     */
    private lateinit var templateData: ConnectionTemplateData

    private var primaryButtonText: String? = null
    private var secondaryButtonText: String? = null
    private var primaryOnClick: (() -> Unit)? = null
    private var secondaryOnClick: (() -> Unit)? = null
    private var primaryColor: CarColor = CarColor.DEFAULT
    private var secondaryColor: CarColor = CarColor.DEFAULT

    override fun build(): Template {
        // A null message becomes an empty string, since the builder needs non-null text.
        val topText = templateData.message ?: ""
        return MessageTemplate.Builder(topText)
            .setHeaderAction(Action.APP_ICON)
            .setTitle(carContext.getString(StringRes.car_dortalor))
            .run {
                if(templateData.showIcon) {
                    setIcon(CarIcon.Builder(
                        IconCompat.createWithResource(
                            carContext,
                            AaDrawableIds.aa_ic_info
                        )
                    ).build())
                }
                else {
                    // The run block must return the builder, so the no-icon branch passes it
                    // through unchanged.
                    this
                }
            }
            .apply {
                // A button is added only when createActionButton returns non-null, and the primary
                // one is added first, so it comes before the secondary.
                createActionButton(primaryButtonText, primaryOnClick, primaryColor)?.let {
                    addAction(it)
                }
                createActionButton(secondaryButtonText, secondaryOnClick, secondaryColor)?.let {
                    addAction(it)
                }
            }
            .build()
    }

    fun setTemplateData(templateData: ConnectionTemplateData): MessageScreen {
        this.templateData = templateData
        return this
    }

    fun getTemplateData(): ConnectionTemplateData = templateData

    fun resetAction() {
        // Resetting sets both colors to BLUE, not back to the DEFAULT used at construction.
        setOnClickPositive(null, CarColor.BLUE, null)
        setOnClickNegative(null, CarColor.BLUE, null)
    }

    fun setOnClickPositive(buttonString: String?, color: CarColor, onClick: (() -> Unit)?) {
        primaryButtonText = buttonString
        primaryColor = color
        primaryOnClick = onClick
    }

    fun setOnClickNegative(buttonString: String?, color: CarColor, onClick: (() -> Unit)?) {
        secondaryButtonText = buttonString
        secondaryColor = color
        secondaryOnClick = onClick
    }
}
