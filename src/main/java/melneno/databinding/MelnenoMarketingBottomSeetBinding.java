/*
 * Gives typed references to the views of the melneno_marketing_bottom_seet layout: close, see-more
 * and no-more-check controls, message and detail text, and an image and an animation inside an
 * image container. Static factories inflate the layout or bind a view that already exists. Every
 * factory passes this layout's id to ViewDataBinding, so the library builds and returns the
 * concrete subclass. The overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent().
 */
package melneno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.resources3.MelneNoLayouts;

/**
 * Binding for the melneno_marketing_bottom_seet layout, exposing its nine id-bearing views,
 * including a Lottie animation view and a vertical guideline.
 */
public abstract class MelnenoMarketingBottomSeetBinding extends ViewDataBinding {
    @NonNull
    public final Button btnMelnenoClose;
    /**
     * Typed as a CheckBox, so it carries a checked state, unlike the two Button fields beside it.
     */
    @NonNull
    public final CheckBox btnMelnenoNomoreCheck;
    @NonNull
    public final Button btnMelnenoSeemore;
    @NonNull
    public final ConstraintLayout melnenoImgContainer;
    /**
     * A Guideline is a ConstraintLayout helper that draws nothing; it only serves as an anchor for
     * other views' constraints.
     */
    @NonNull
    public final Guideline glVertical;
    @NonNull
    public final ImageView imgMelneno;
    @NonNull
    public final LottieAnimationView lottieMelneno;
    @NonNull
    public final TextView tvMelnenoDetail;
    @NonNull
    public final TextView tvMelnenoMsg;

    /**
     * The subclass must pass views in exactly this parameter order, because each argument lands in
     * the field at the same position.
     */
    protected MelnenoMarketingBottomSeetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnMelnenoClose, CheckBox btnMelnenoNomoreCheck, Button btnMelnenoSeemore,
            ConstraintLayout melnenoImgContainer, Guideline glVertical, ImageView imgMelneno,
            LottieAnimationView lottieMelneno, TextView tvMelnenoDetail, TextView tvMelnenoMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMelnenoClose = btnMelnenoClose;
        this.btnMelnenoNomoreCheck = btnMelnenoNomoreCheck;
        this.btnMelnenoSeemore = btnMelnenoSeemore;
        this.melnenoImgContainer = melnenoImgContainer;
        this.glVertical = glVertical;
        this.imgMelneno = imgMelneno;
        this.lottieMelneno = lottieMelneno;
        this.tvMelnenoDetail = tvMelnenoDetail;
        this.tvMelnenoMsg = tvMelnenoMsg;
    }

    /**
     * Wraps a view tree that is already inflated, using the default binding component.
     */
    public static MelnenoMarketingBottomSeetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only supplies the layout params; with true, the inflated tree
     * is also added to root.
     */
    @NonNull
    public static MelnenoMarketingBottomSeetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MelnenoMarketingBottomSeetBinding bind(@NonNull View view, Object bindingComponent) {
        // Which binding class is built depends on the layout id, so the cast holds only for a view
        // inflated from melneno_marketing_bottom_seet.
        return (MelnenoMarketingBottomSeetBinding) ViewDataBinding.bind(bindingComponent, view,
                MelneNoLayouts.melneno_marketing_bottom_seet);
    }

    @Deprecated
    @NonNull
    public static MelnenoMarketingBottomSeetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        return (MelnenoMarketingBottomSeetBinding) ViewDataBinding.inflateInternal(inflater,
                MelneNoLayouts.melneno_marketing_bottom_seet, root, attachToRoot, bindingComponent);
    }

    /**
     * Passes a null parent and attachToRoot false, so the tree stays detached and its root layout
     * params are not resolved against a parent.
     */
    @NonNull
    public static MelnenoMarketingBottomSeetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MelnenoMarketingBottomSeetBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        return (MelnenoMarketingBottomSeetBinding) ViewDataBinding.inflateInternal(inflater,
                MelneNoLayouts.melneno_marketing_bottom_seet, null, false, bindingComponent);
    }
}
