/*
 * Shows the user's notifications from NotificationViewModel in a list, with a toolbar action that
 * opens the notification settings screen. onCreate inflates the binding, hands its root to the
 * base activity, then builds the views before observing the ViewModel. onResume reloads the
 * notifications and sends a view analytics event every time the screen returns. Tapping a
 * notification opens its target URI through the ScreenNavigator and logs a card-click event. An
 * empty flag switches between the list layout and a separate empty layout.
 */
package com.brisavik.navi.home.ui.more.notificationcenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.analytics4.CarOwnerEventSender
import app.databinding.MoreNotificationCenterBinding2
import app.design.ColorIds
import app.livedata.EventObserver
import app.navigation.ScreenNavigator
import app.notification.NotificationViewModel
import app.notification.NotificationVo
import app.notification.ui.NotificationAdapter
import app.res2.StringIds
import app.resources4.LayoutIds
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.NotificationSettingActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationCenterActivity : BaseActivity() {

    private val screenNavigation: ScreenNavigator by inject()
    private lateinit var binding: MoreNotificationCenterBinding2
    private val viewModel: NotificationViewModel by viewModel()
    private lateinit var notificationsAdapter: NotificationAdapter
    private val analytics: CarOwnerEventSender by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and not attached, because addContent places the
        // root into the base activity's content.
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this), LayoutIds.activity_more_notification_center, null, false)
        // The lifecycle owner lets binding expressions observe LiveData.
        binding.lifecycleOwner = this
        addContent(binding.root)
        initialize()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded here rather than once in onCreate, so it refreshes after returning
        // from the settings screen.
        loadNotifications()
        analytics.sendMoreNotificationView()
    }

    private fun initialize() {
        // initViews must run first, because the observers call the lateinit adapter as soon as
        // LiveData delivers a value.
        initViews()
        observeViewModel()
    }

    private fun loadNotifications() {
        viewModel.loadAllNotifications()
    }

    private fun initViews() {
        setupToolbar()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        notificationsAdapter = NotificationAdapter(viewModel)
        binding.layoutMoreNotificationCenter.rvNotifications.adapter = notificationsAdapter
    }

    private fun setupToolbar() {
        setTitleText(getString(StringIds.title_more_notification_center))
        getString(StringIds.title_more_notification_center_setting).let {
            setRightText(it, true)
        }
        setRightTextColor(ColorIds.blue_gray_500)
        setRightTextSize(14F)
        setRightTextClickListener {
            val intent = Intent(this, NotificationSettingActivity::class.java)
            this.startActivity(intent)
        }
    }

    private fun observeViewModel() {
        viewModel.notifications.observe(this) {
            observeNotifications(it)
        }

        viewModel.isNotificationEmpty.observe(this) {
            updateEmptyState(it)
        }

        viewModel.clickNotificationEvent.observe(this, EventObserver {
            // Each click event string is parsed as a URI and opened, then the card-click analytics
            // event is sent.
            screenNavigation.moveCremoteActivity(this, Uri.parse(it), false)
            analytics.sendMoreNotificationNotiCard()
        })
    }

    private fun observeNotifications(list: List<NotificationVo>) {
        notificationsAdapter.setItems(list)
    }

    private fun updateEmptyState(isEmpty: Boolean?) {
        // Both layouts are hidden first, so a null flag leaves neither one visible.
        binding.layoutMoreNotificationCenter.root.visibility = View.GONE
        binding.layoutMoreNotificationCenterEmpty.root.visibility = View.GONE
        when {
            isEmpty == true -> {
                binding.layoutMoreNotificationCenterEmpty.root.visibility = View.VISIBLE
            }

            isEmpty == false -> {
                binding.layoutMoreNotificationCenter.root.visibility = View.VISIBLE
            }
        }
    }

}
