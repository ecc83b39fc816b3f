/*
 * Wraps the benefit banner layout in a RelativeLayout and exposes its single button. Callers can
 * attach click or touch listeners to it or read it directly. All three constructors call initView,
 * so bannerButton is set once construction ends and the setters can be used at once.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylafen.KimGiSa.R;

public class BenefitBannerView extends RelativeLayout {

    private Button bannerButton;

    public BenefitBannerView(Context context) {
        super(context);

        initView();
    }

    public BenefitBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public BenefitBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        // inflate attaches the layout as children of this view, which is why findViewById on the
        // next line can find the button.
        inflate(getContext(), R.layout.layout_benefit_banner, this);
        bannerButton = (Button) findViewById(R.id.main_btn_benefit_banner);
        bannerButton.setDrawingCacheEnabled(true);
    }

    public void setBannerClickListener(OnClickListener bannerClickListener) {
        // The listener is attached to the inner button, not to this layout, so only taps on the
        // button reach it.
        bannerButton.setOnClickListener(bannerClickListener);
    }

    public void setBannerTouchListener(OnTouchListener bannerTouchListener) {
        bannerButton.setOnTouchListener(bannerTouchListener);
    }

    public Button getBannerButton() {
        return bannerButton;
    }
}
