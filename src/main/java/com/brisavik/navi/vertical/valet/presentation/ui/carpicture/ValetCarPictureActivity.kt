/*
 * Shows the car pictures for the single ValetPick carried in the launching intent. onCreate binds
 * the layout to a PickImageViewModel and hands the pick to it. It then sets up the status bar and
 * list adapter, then the back button, and last an observer that pushes each imageUrls update into
 * the adapter. onResume sends a page view only once the view model holds a pick.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.carpicture

import adapter.CarPictureAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.valet2.CarPictureActivityBinding
import valet.image.PickImageViewModel
import com.brisavik.navi.vertical.valet.presentation.base.ValetBaseActivity
import app.confirmdialog.DebounceClickListener
import app.valet5.ValetPick
import app.res.values.LayoutIds
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import velvavo.ValetTracker

/**
 * [설계 의도] 차량 사진 서브페이지.
 */
class ValetCarPictureActivity : ValetBaseActivity() {

    companion object {

        /**
         * "pick" extra 로 ValetPick Parcelable 단일 인자 전달.
         */
        fun newIntent(context: Context, pick: ValetPick): Intent =
            Intent(context, ValetCarPictureActivity::class.java).apply {
                // The same "pick" key is read back in onCreate.
                putExtra("pick", pick)
            }
    }

    /**
     * The provider is the lazy initializer and runs on first access in onCreate; NONE mode does no
     * locking, so access stays on the main thread.
     */
    private val viewModel: PickImageViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        CarPictureViewModelProvider(this),
    )

    private lateinit var binding: CarPictureActivityBinding
    private lateinit var carPictureAdapter: CarPictureAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, LayoutIds.valet_car_picture_activity)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Intent extra 에서 Pick 추출.
        val pick =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and up uses the typed overload, and older versions use a safe cast, so a
                // missing or wrong-typed extra gives null either way.
                intent.getParcelableExtra("pick", ValetPick::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("pick") as? ValetPick
            }
        pick?.let { viewModel.setInitialPick(it) }

        setupWindowAndList()
        setupBackButton()
        observeImageUrls()
    }

    override fun onResume() {
        super.onResume()
        // pick 이 있을 때만 페이지뷰 송신.
        val pick = viewModel.pick.value ?: return
        // If parkingLot or its name is null, toString on the nullable value sends the text "null"
        // as the name.
        valetTracker.sendPageView(
            ValetTracker.ValetScreen.CAR_PICTURE,
            mapOf(
                "id" to pick.pickId,
                "name" to pick.parkingLot?.name.toString(),
            ),
        )
    }

    /**
     * status bar 를 검정 아이콘 + 투명 배경으로.
     */
    private fun setupWindowAndList() {
        window.applyStatusBarIconBlack()
        window.applyStatusBarColor(
            ContextCompat.getColor(this, android.R.color.transparent),
        )

        // The adapter is assigned before observeImageUrls runs, because the observer reads this
        // lateinit field and would throw if it were unset.
        carPictureAdapter = CarPictureAdapter()
        binding.rvCarPictures.adapter = carPictureAdapter
    }

    private fun setupBackButton() {
        // 더블 탭 방어: 400ms 재진입 차단.
        binding.btnBack.setOnClickListener(
            DebounceClickListener(View.OnClickListener { finish() }, 400L),
        )
    }

    private fun observeImageUrls() {
        viewModel.imageUrls.observe(
            this,
            Observer { urls ->
                carPictureAdapter.setItems(urls)
            },
        )
    }
}
