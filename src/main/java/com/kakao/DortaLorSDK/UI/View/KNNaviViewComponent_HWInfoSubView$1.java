/*
 * One-shot global-layout callback for the highway info row: on its first layout pass it
 * unregisters itself with the removal call that matches the API level, then sets the name text to
 * scroll as a marquee in highway mode or to end with an ellipsis otherwise.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

class KNNaviViewComponent_HWInfoSubView$1 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final KNNaviViewComponent_HWInfoSubView owner;

    KNNaviViewComponent_HWInfoSubView$1(KNNaviViewComponent_HWInfoSubView outer) {
        owner = outer;
    }

    @Override
    public void onGlobalLayout()
    {
        ViewTreeObserver vto = owner.getViewTreeObserver();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            vto.removeOnGlobalLayoutListener(this);
        }
        else
        {
            vto.removeGlobalOnLayoutListener(this);
        }

        if(owner.nameText == null) { return; }

        if(owner.hwMode)
        {
            owner.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A marquee only scrolls while the TextView is selected, so selection is switched
            // together with the ellipsize mode.
            owner.nameText.setSelected(true);
        }
        else
        {
            owner.nameText.setEllipsize(TextUtils.TruncateAt.END);
            owner.nameText.setSelected(false);
        }
    }
}
