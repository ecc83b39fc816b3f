/*
 * Holds the four views of the station tooltip, namely its root container, the card, the up arrow
 * and the balloon text. It also offers the static factories that bind a view or inflate the
 * layout_tool_tip_station layout. Each overload without a component forwards with
 * DataBindingUtil's default component. The component-taking forms cast the ViewDataBinding they
 * get back to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

import com.google.android.material.card.MaterialCardView;

public abstract class LayoutToolTipStationBinding2 extends ViewDataBinding {
	@NonNull
	public final ConstraintLayout containerToolTip;

	@NonNull
	public final MaterialCardView cvToolTip;

	@NonNull
	public final ImageView toolTipArrowUp;

	@NonNull
	public final TextView tvBalloon;

	/**
	 * localFieldCount is the number of observed fields, and the subclass passes 0.
	 */
	protected LayoutToolTipStationBinding2(Object bindingComponent, View root, int localFieldCount,
			ConstraintLayout containerToolTip, MaterialCardView cvToolTip,
			ImageView toolTipArrowUp, TextView tvBalloon) {
		super(bindingComponent, root, localFieldCount);
		this.containerToolTip = containerToolTip;
		this.cvToolTip = cvToolTip;
		this.toolTipArrowUp = toolTipArrowUp;
		this.tvBalloon = tvBalloon;
	}

	public static LayoutToolTipStationBinding2 bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static LayoutToolTipStationBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot) {
		return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static LayoutToolTipStationBinding2 bind(@NonNull View view, Object bindingComponent) {
		// The cast relies on layout_tool_tip_station resolving to a binding of this type.
		return (LayoutToolTipStationBinding2) bind(bindingComponent, view, LayoutIds.layout_tool_tip_station);
	}

	@Deprecated
	@NonNull
	public static LayoutToolTipStationBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
		return (LayoutToolTipStationBinding2) inflateInternal(inflater, LayoutIds.layout_tool_tip_station, viewGroup, attachToRoot, bindingComponent);
	}

	@NonNull
	public static LayoutToolTipStationBinding2 inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayoutToolTipStationBinding2 inflate(@NonNull LayoutInflater inflater,
			Object bindingComponent) {
		// Uses no parent and no attaching, so the caller must add the returned root to a container
		// itself.
		return (LayoutToolTipStationBinding2) inflateInternal(inflater, LayoutIds.layout_tool_tip_station, null, false, bindingComponent);
	}
}
