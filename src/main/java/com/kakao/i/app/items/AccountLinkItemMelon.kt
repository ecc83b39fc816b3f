/*
 * Shows the Melon account-link row: the base switch row plus a login panel, an account panel with
 * the linked Melon ID, and a product list fed by a LiveData of MelonProductsResult. inject wires
 * the login and logout buttons and the switch to an AccountLinkResultListener. It also observes
 * the products while the row's view stays attached. Each products update redraws the panels and
 * list from the AccountLink's MelonData and activation. A switch toggle shows or hides the Melon
 * panel at once.
 */
package com.kakao.i.app.items

import android.view.View
import android.widget.CompoundButton
import accountlink.listener.AccountLinkResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.databinding.TeltevioSdkListItemAccountMelonBinding
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import timber.log.Timber

class AccountLinkItemMelon(
    private val accountLink: AccountLink,
    private val melonProductsLiveData: LiveData<MelonProductsResult>,
    private val melonLinkListener: AccountLinkResultListener
) : AccountLinkItem(accountLink), IAccountLinkListener {

    /**
     * Set on every inject; the lazy panels below read it on first use, so they must not be touched
     * before inject runs.
     */
    private lateinit var binding: TeltevioSdkListItemAccountMelonBinding

    private val loginPanel by lazy { binding.panelMelonLogin }
    private val accountPanel by lazy { binding.panelMelonAccount }
    private val recyclerView by lazy { binding.recyclerView }
    private val melonPanel by lazy { binding.panelMelon }

    override fun layoutId(): Int = R.layout.teltevio_sdk_list_item_account_melon
    override fun inject(viewHolder: KKAdapter.VH) {
        super.inject(viewHolder)
        binding = TeltevioSdkListItemAccountMelonBinding.bind(viewHolder.itemView)
        with(binding) {
            val context = root.context

            textMelonLoginWarn.text =
                context.getString(R.string.teltevio_sdk_melon_login_warn, TelteVio.getAppName())

            melonLogoutButton.setOnClickListener(::onLogoutClicked)
            melonLoginButton.setOnClickListener(::onLoginClicked)

            // Makes this row the target of the base switch's taps through checked below; it is
            // built with no listener of its own.
            setListener(this@AccountLinkItemMelon)
            (root.context as LifecycleOwner).run {
                // The context must be a LifecycleOwner, or the cast above throws. A melonIdType of
                // 1 picks the Kakao account image; any other value, including no MelonData, picks
                // the Melon image.
                val productsObserver = Observer<MelonProductsResult> { productsResult ->
                    accountLink.result?.getData(ProviderAccountResult.MelonData::class.java).let { melonData ->
                        Timber.tag("AccountLinkItemMelon").d("ProviderAccountResult : $melonData")

                        // Stays null unless a products result arrives, and so decides the fallback
                        // at the end.
                        var unit: Any? = null

                        // UI Updater
                        imgMelonAccountType.setImageResource(if (melonData?.melonIdType == 1) R.drawable.teltevio_sdk_img_account_kakao else R.drawable.teltevio_sdk_img_account_melon)
                        txtMelonAccountId.text = melonData?.melonId

                        Timber.tag("AccountLinkItemMelon").d("MELON PRODUCTS $melonData")

                        // list data
                        productsResult?.let { result ->
                            if (accountLink.isActivated()) {
                                updateVisibility(true)
                            } else {
                                // Only the outer panel is hidden; the login and account panels
                                // keep whatever state they had.
                                panelMelon.gone()
                            }

                            // 상품이 없거나 이용 가능한 상품이 있으면 안내 문구는 숨김
                            val items = result.getProducts() ?: emptyList()
                            // For example, one unavailable product shows the notice, adding an
                            // available one hides it, and an empty list hides it too.
                            descriptionView.visibility =
                                if (items.isEmpty() || items.any { it.isAvailable() }) View.GONE else View.VISIBLE

                            // An empty product list still yields one placeholder row, so the list
                            // is never blank.
                            recyclerView.adapter = KKAdapter.newInstance(buildList {
                                if (items.isEmpty()) {
                                    add(MelonProductEmpty())
                                } else {
                                    addAll(items.map { item -> MelonProduct(item) })
                                }
                            })
                            unit = Unit
                        }
                        // With no products result, the row falls back to the login panel, with the
                        // account panel and list hidden.
                        if (unit == null)
                            updateVisibility(false)
                    }

                }
                // Observing with the context as owner delivers updates only while that owner is
                // active, on top of the removal on detach below.
                melonProductsLiveData.observe(this, productsObserver)
                // Each new list of links makes a new row (AccountLinksItem), and the row's view
                // leaves the window for good, so its observer goes with it.
                root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) = Unit
                    override fun onViewDetachedFromWindow(v: View) = melonProductsLiveData.removeObserver(productsObserver)
                })
            }
        }
    }

    /**
     * A logout tap reports onSuccess, and a login tap below reports onFailure, each with this
     * row's AccountLink.
     */
    private fun onLogoutClicked(view: View) = melonLinkListener.onSuccess(accountLink)

    private fun onLoginClicked(view: View) = melonLinkListener.onFailure(accountLink)

    override fun checked(
        view: CompoundButton,
        accountLink: AccountLink,
        isChecked: Boolean
    ) {
        // With MelonData present, the toggle is forwarded and the Melon panel follows it: on shows
        // the account view, off hides the panel.
        accountLink.result?.getData(ProviderAccountResult.MelonData::class.java)?.run {
            melonLinkListener.checked(view, accountLink, isChecked)

            if (isChecked) updateVisibility(true) else melonPanel.gone()
        } ?: {
            // Without MelonData, the toggle is not forwarded; turning it on asks for login through
            // onFailure, and turning it off does nothing.
            if (isChecked) melonLinkListener.onFailure(accountLink)
        }()
    }

    /**
     * Always shows the Melon panel; true shows the account panel and list, and false shows the
     * login panel in their place.
     */
    private fun updateVisibility(hasAccount: Boolean) {
        melonPanel.visible()
        if (hasAccount) {
            loginPanel.gone()
            accountPanel.visible()
            recyclerView.visible()
        } else {
            loginPanel.visible()
            accountPanel.gone()
            recyclerView.gone()
        }
    }

    companion object
}
