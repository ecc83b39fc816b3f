/*
 * A voice-input indicator that stacks a microphone icon on a CircleView, both centered.
 * recordStart, complete and error pass the state to the circle and switch the icon: the mic for
 * recording and completion, a restart icon on error. When the circle reports completion, the event
 * is forwarded to the VoiceMicViewListener if one is set.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylafen.KimGiSa.R;

public class VoiceMicView extends RelativeLayout implements CircleViewListener{

	private CircleView circleView = null;
	private ImageView micIcon;
	private VoiceMicViewListener voiceMicViewListener;

	public VoiceMicView(Context context) {
		super(context);
		initViews(context);
	}

	public VoiceMicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VoiceMicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public void setVoiceMicViewListener(VoiceMicViewListener listener) {
		this.voiceMicViewListener = listener;
	}

	private void initViews(Context context) {
		// The view asks to fill its parent, unless other layout params are set on it later.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		circleView = new CircleView(context);
		LayoutParams circleViewLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.layout_navi_size_153), (int) getResources().getDimension(R.dimen.layout_navi_size_153));
		circleViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		circleView.setLayoutParams(circleViewLayoutParams);
		// The circle is added before the icon, so the icon is drawn on top of it.
		addView(circleView);

		micIcon = new ImageView(context);
		micIcon.setImageResource(R.drawable.icon_mic);
		micIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams micIconLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.layout_navi_size_98), (int) getResources().getDimension(R.dimen.layout_navi_size_117));
		micIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		micIcon.setLayoutParams(micIconLayoutParams);
		addView(micIcon);
		// Registers this view to receive the circle's completion callback, which completeCircle
		// then forwards.
		circleView.setCircleViewListener(this);
	}

	public void recordStart() {
		circleView.recordStart();
		micIcon.setImageResource(R.drawable.icon_mic);
	}

	public void complete() {
		circleView.complete();
		micIcon.setImageResource(R.drawable.icon_mic);
	}

	public void error() {
		circleView.error();
		// recordStart and complete switch back to the microphone icon.
		micIcon.setImageResource(R.drawable.icon_voice_restart);
	}

	/**
	 * Nothing is forwarded while no listener has been set.
	 */
	@Override
	public void completeCircle() {
		if(voiceMicViewListener != null)
		voiceMicViewListener.completeVoiceMicView();
	}
}
