/*
 * A RelativeLayout row showing one highway info entry of type IC, JC, SA or TG. setBundle fills
 * the row from a Bundle: it maps the type code to an icon, adds a gas icon for SA entries or a
 * toll amount for TG entries, and sets name, distance, remaining time and a traffic-status
 * background. setHWMode switches between a one-line highway layout and a normal layout. Each
 * switch runs updateLayout, which re-anchors the name and distance views and shows or hides the
 * time, toll and SA text. It also registers a one-shot layout listener that applies the name's
 * scrolling style after layout.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;

public class KNNaviViewComponent_HWInfoSubView extends RelativeLayout
{
    /**
     * Package-private so the layout listener can read it; it starts false, so setHWMode(false) on
     * a new view returns before any layout work.
     */
    boolean hwMode;
    public KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewType type = KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewType.KNHWInfoSubViewType_IC;
    public KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewSt status = KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
    public int tag = -1;

    private ImageView typeImage;
    TextView nameText;
    private KNDistStyledTextView distText;
    private TextView timeText;
    private TextView tollText;
    private TextView saText;
    private ImageView gasImage;
    private ImageView trafficStBgView;
    /**
     * Last traffic-status code read from the bundle; 4 is also the fallback when the bundle has no
     * "traf_st" key.
     */
    private int trafficSt = 4;

    public KNNaviViewComponent_HWInfoSubView(Context context)
    {
        super(context);
    }

    public KNNaviViewComponent_HWInfoSubView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * One listener per view, reused by updateLayout; it removes itself on the first layout pass
     * after each registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new KNNaviViewComponent_HWInfoSubView$1(this);

    private void setBundle(Bundle bundle)
    {
        String typeImageName = null;
        String trafficStBgImageName = null;

        // Unknown type codes fall back to IC through fromInteger, so the switch below always
        // matches one of its four cases.
        this.type = KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewType.fromInteger(bundle.getInt("type"));
        switch(this.type)
        {
            case KNHWInfoSubViewType_IC:
            {
                typeImageName = "kn_navi_view_component_hw_info_sub_view_type_ic";
                break;
            }

            case KNHWInfoSubViewType_JC:
            {
                typeImageName = "kn_navi_view_component_hw_info_sub_view_type_jc";
                break;
            }

            case KNHWInfoSubViewType_SA:
            {
                typeImageName = "kn_navi_view_component_hw_info_sub_view_type_sa";

                // Only the tens digit of the gas code picks the icon. Example: 23 gives 23 / 10 =
                // 2, so icon 2; 55 gives 5, which is not listed, so the default 6 stays.
                int gasType = bundle.getInt("gas_type");

                int gasTypeImage = 6;
                switch(gasType / 10)
                {
                    case 1: gasTypeImage = 1; break;
                    case 2: gasTypeImage = 2; break;
                    case 3: gasTypeImage = 3; break;
                    case 4: gasTypeImage = 4; break;
                    case 7: gasTypeImage = 7; break;
                }

                if(gasTypeImage > 0)
                {
                    if(this.gasImage != null)
                    {
                        if(this.gasImage.getVisibility() != View.VISIBLE)
                        {
                            this.gasImage.setVisibility(View.VISIBLE);
                        }

                        // an LPG configuration shows image 0 for unlisted gas types
                        KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
                        if (config.gasType == KNConfiguration.KNConfigurationGasType.KNConfigurationGasType_LPG
                                && gasTypeImage == 6)
                        {
                            gasTypeImage = 0;
                        }

                        // The bitmap name is the prefix plus the final number, so icon 2 loads
                        // "kn_navi_view_component_hw_info_sub_view_gas_2".
                        gasImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool()
                                .getBitmap("kn_navi_view_component_hw_info_sub_view_gas_" + gasTypeImage));
                    }
                }

                break;
            }

            case KNHWInfoSubViewType_TG:
            {
                typeImageName = "kn_navi_view_component_hw_info_sub_view_type_tg";
                // The bundle's fare is scaled by ten before formatting: a toll_fare of 150 is
                // passed to KNToCostStr as 1500.
                int visualTollCost = bundle.getInt("toll_fare");
                visualTollCost *= 10;
                if(this.tollText != null)
                {
                    this.tollText.setText(KNGlobalDef.KNToCostStr(visualTollCost));
                }

                break;
            }
        }

        if((this.typeImage != null) && (typeImageName != null))
        {
            this.typeImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool()
                    .getBitmap(typeImageName));
        }

        if(this.nameText != null)
        {
            this.nameText.setText(bundle.getString("name"));
        }

        if(this.distText != null)
        {
            this.distText.setDist(bundle.getInt("remain_dist"));
        }

        if(this.timeText != null)
        {
            // remain_time is integer-divided by 60 before formatting, so values 0 to 59 format as
            // zero and then get the fixed label below; the check accepts the zero string with or
            // without the space.
            String remainTime = KNGlobalDef.KNToTimeStr(bundle.getInt("remain_time") / 60);
            if(remainTime.equalsIgnoreCase("0 분") || remainTime.equalsIgnoreCase("0분"))
            {
                remainTime = "1분 미만";
            }

            this.timeText.setText(remainTime);
        }

        // Codes 0 and 6 share one background, and 1, 2 and 3 each have their own. 4, 5, negative
        // values and any other code use the 4 background.
        this.trafficSt = bundle.getInt("traf_st", 4);
        switch(trafficSt)
        {
            case 0:
            case 6:  trafficStBgImageName = "kn_navi_view_component_hw_info_sub_view_traffic_st_0_bg"; break;
            case 1: trafficStBgImageName = "kn_navi_view_component_hw_info_sub_view_traffic_st_1_bg"; break;
            case 2: trafficStBgImageName = "kn_navi_view_component_hw_info_sub_view_traffic_st_2_bg"; break;
            case 3: trafficStBgImageName = "kn_navi_view_component_hw_info_sub_view_traffic_st_3_bg"; break;
            default: trafficStBgImageName = "kn_navi_view_component_hw_info_sub_view_traffic_st_4_bg"; break;
        }

        if(this.trafficStBgView != null)
        {
            this.trafficStBgView.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool()
                    .getBitmap(trafficStBgImageName));
        }
    }

    private void layoutNameView()
    {
        if(this.nameText == null) { return; }

        LayoutParams nameTextLayout = (LayoutParams)this.nameText.getLayoutParams();
        // In highway mode the name ends at the distance text's left edge; otherwise it ends at the
        // traffic-status image. addRule overwrites the earlier LEFT_OF anchor, so toggling modes
        // does not stack rules.
        nameTextLayout.addRule(RelativeLayout.LEFT_OF, (this.hwMode ? R.id.kn_navi_hw_info_sub_view_txt_dist :
                                                        R.id.kn_navi_hw_info_sub_view_traffic_st_img));

        this.nameText.setLayoutParams(nameTextLayout);
    }

    private void layoutDistView()
    {
        if(this.distText == null) { return; }

        LayoutParams distTextLayout = (LayoutParams)this.distText.getLayoutParams();
        // Highway mode: the distance text wraps its content, and its RIGHT_OF and BELOW anchors
        // are set to 0, which clears them. Normal mode: it spans the width and sits right of the
        // type icon and below the name, forming a second line.
        distTextLayout.width = (this.hwMode ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);

        distTextLayout.addRule(RelativeLayout.RIGHT_OF, (this.hwMode ? 0 : R.id.kn_navi_hw_info_sub_view_type_img));
        distTextLayout.addRule(RelativeLayout.BELOW, (this.hwMode ? 0 : R.id.kn_navi_hw_info_sub_view_txt_name));

        this.distText.setLayoutParams(distTextLayout);
    }

    /**
     * Time text is shown only in highway mode; visibility is written only when it actually
     * changes.
     */
    private void updateTimeVisibility()
    {
        if(this.timeText == null) { return; }

        if(this.hwMode)
        {
            if(this.timeText.getVisibility() != View.VISIBLE)
            {
                this.timeText.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(this.timeText.getVisibility() != View.GONE)
            {
                this.timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toll text is visible only for a TG entry in highway mode and is GONE in every other case.
     */
    private void updateTollVisibility()
    {
        if(this.timeText == null) { return; }

        if((this.hwMode) && (this.type == KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewType.KNHWInfoSubViewType_TG))
        {
            if(this.tollText.getVisibility() != View.VISIBLE)
            {
                this.tollText.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(this.tollText.getVisibility() != View.GONE)
            {
                this.tollText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SA text follows the same rule as the toll text, but for SA entries.
     */
    private void updateSaVisibility()
    {
        if(this.timeText == null) { return; }

        if((this.hwMode) && (this.type == KNNaviViewComponent_HWInfoSubView.KNHWInfoSubViewType.KNHWInfoSubViewType_SA))
        {
            if(this.saText.getVisibility() != View.VISIBLE)
            {
                this.saText.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(this.saText.getVisibility() != View.GONE)
            {
                this.saText.setVisibility(View.GONE);
            }
        }
    }

    protected void updateLayout()
    {
        // Registering the one-shot listener here means the name's ellipsize mode is set on the
        // layout pass triggered by the anchor and visibility changes below.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        this.layoutDistView();
        this.layoutNameView();

        this.updateTimeVisibility();
        this.updateTollVisibility();
        this.updateSaVisibility();
    }

    public void setHWMode(boolean hwMode)
    {
        // Calls with the current value do nothing, so updateLayout and the listener registration
        // run only on a real change.
        if(this.hwMode == hwMode) { return; }
        this.hwMode = hwMode;

        this.updateLayout();
    }

    public void setDist(int dist)
    {
        if(this.distText != null)
        {
            this.distText.setDist(dist);
        }
    }

    /**
     * Unlike setBundle, time is passed to KNToTimeStr as given, without dividing by 60; the same
     * zero-minute replacement follows.
     */
    public void setTime(int time)
    {
        if(this.timeText != null)
        {
            String remainTime = KNGlobalDef.KNToTimeStr(time);
            if(remainTime.equalsIgnoreCase("0 분") || remainTime.equalsIgnoreCase("0분"))
            {
                remainTime = "1분 미만";
            }

            this.timeText.setText(remainTime);
        }
    }

    /**
     * Status codes 0 to 2, read back through getValue; new rows start as OUT.
     */
    public enum KNHWInfoSubViewSt
    {
        KNHWInfoSubViewSt_IN(0),
        KNHWInfoSubViewSt_EXIST(1),
        KNHWInfoSubViewSt_OUT(2);

        private int value;

        KNHWInfoSubViewSt(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return this.value;
        }
    }

    /**
     * These codes match the integers read from the bundle's "type" key.
     */
    public enum KNHWInfoSubViewType
    {
        KNHWInfoSubViewType_SA(0),
        KNHWInfoSubViewType_TG(1),
        KNHWInfoSubViewType_IC(2),
        KNHWInfoSubViewType_JC(3);

        private int value;

        KNHWInfoSubViewType(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return this.value;
        }

        /**
         * Maps 0 to 3 onto SA, TG, IC and JC. Any other value, for example -1 or 7, returns IC,
         * the same as the field's initial type.
         */
        public static KNHWInfoSubViewType fromInteger(int pos)
        {
            switch(pos)
            {
                case 0: return KNHWInfoSubViewType_SA;
                case 1: return KNHWInfoSubViewType_TG;
                case 2: return KNHWInfoSubViewType_IC;
                case 3: return KNHWInfoSubViewType_JC;
            }

            return KNHWInfoSubViewType_IC;
        }
    }
}
