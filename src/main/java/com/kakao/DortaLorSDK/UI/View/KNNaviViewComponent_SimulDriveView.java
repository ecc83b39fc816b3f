/*
 * Drives a vertical control panel for a simulated drive: a tappable speed label cycles the
 * playback factor through 1X, 2X and 4X, a read-only seek bar shows how much of the route is left,
 * and next, play/pause and previous buttons pass requests to a listener set through
 * initWithListener. initComponent inflates the layout, binds the child views and then lays them
 * out once through onOrientationChanged, which needs every bound view to be non-null. The view is
 * its own click listener, and onClick tells the four clickable children apart by their integer
 * tags. Speed changes go through a Handler message, which rewrites the label and reports the new
 * factor.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SimulDriveViewListener;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNVerticalSeekBar;

/**
 * Every clickable child shares this one onClick, so a new button needs a tag that is not yet used
 * and a matching case in the switch.
 */
public class KNNaviViewComponent_SimulDriveView extends KNNaviViewComponent implements View.OnClickListener {

  private View changeBarView = null;
  private RelativeLayout simulDriveLayout = null;
  private RelativeLayout seekerLayout = null;
  private LinearLayout playLayout = null;

  /**
   * Left package-visible so the handler can rewrite the label from handleMessage.
   */
  TextView speedText = null;
  private TextView arrivalText = null;
  private KNVerticalSeekBar seekBar = null;
  private ImageView nextButton = null;
  private ImageView playButton = null;
  private ImageView prevButton = null;

  /**
   * Starts at 1X, but the label is only rewritten after the first tap, so until then it shows the
   * text from the layout.
   */
  KNSimulSpeed speed = KNSimulSpeed.KNSimulDriveSpeed1X;
  /**
   * Percentage from 0 to 100. bindSeekBar applies it, though setDist only stores it once the seek
   * bar exists.
   */
  private int progress = 0;
  /**
   * Starts true, so the first tap on the play button pauses the drive and switches to the play
   * icon.
   */
  private boolean playing = true;

  /**
   * May stay null; every callback site checks it first.
   */
  KNNaviViewComponent_SimulDriveViewListener listener = null;

  public KNNaviViewComponent_SimulDriveView(Context context) {
    super(context);
  }

  public KNNaviViewComponent_SimulDriveView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void bindSpeedViews(View root) {

    speedText = (TextView) root.findViewById(R.id.navi_simul_drive_txt_speed);
    speedText.setTypeface(KNSdkInstance.getInstance().getTFRobotoBlack());
    // Tag 0 sends taps on the label to the speed-cycling branch of onClick.
    speedText.setTag(0);
    speedText.setOnClickListener(this);

    arrivalText = (TextView) root.findViewById(R.id.navi_simul_drive_txt_arrival);
    arrivalText.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());

  }

  private void bindLayouts(View root) {
    simulDriveLayout = (RelativeLayout) root.findViewById(R.id.navi_simul_drive_layout);
    seekerLayout = (RelativeLayout) root.findViewById(R.id.navi_simul_drive_seeker_layout);
  }

  private void bindPlayLayout(View root) {
    playLayout = (LinearLayout) root.findViewById(R.id.navi_simul_drive_play_layout);
  }

  private void bindChangeBar(View root) {
    changeBarView = root.findViewById(R.id.navi_simul_drive_changebar);
  }

  private void bindSeekBar(View root) {
    seekBar = (KNVerticalSeekBar) root.findViewById(R.id.navi_simul_drive_seekbar);
    seekBar.setProgress(progress);
    // The seek bar only displays progress; touches are consumed so the user cannot drag it
    seekBar.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
  }

  private void bindButtons(View root) {
    nextButton = (ImageView) root.findViewById(R.id.navi_simul_drive_next);
    nextButton.setTag(1);
    nextButton.setOnClickListener(this);
    playButton = (ImageView) root.findViewById(R.id.navi_simul_drive_play);
    playButton.setTag(2);
    playButton.setOnClickListener(this);
    prevButton = (ImageView) root.findViewById(R.id.navi_simul_drive_pre);
    prevButton.setTag(3);
    prevButton.setOnClickListener(this);
  }

  /**
   * Replaces any earlier listener; it can be set before or after initComponent because each use
   * reads the field at call time.
   */
  public void initWithListener(KNNaviViewComponent_SimulDriveViewListener listener) {
    this.listener = listener;
  }

  // Shows the current speed factor and reports it to the listener
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // For example, KNSimulDriveSpeed2X gives the text "2X" and reports 2 to the listener.
      speedText.setText(String.valueOf(speed.getValue()) + "X");

      if (listener != null) {
        listener.KNNaviSimulDriveViewNeedSpd(speed.getValue());
      }
    }
  };

  /**
   * Sets the bar to the percentage of the route still ahead, using integer division: leftDist 250
   * of allDist 1000 gives 25, and 333 of 1000 gives 33. A leftDist of zero or less gives 0. Before
   * initComponent has bound the seek bar, the call does nothing and progress is left unchanged.
   */
  public void setDist(int leftDist, int allDist) {

    if (seekBar != null) {

      if (leftDist > 0) {
        this.progress = (leftDist * 100 / allDist);
      } else {
        this.progress = 0;
      }
      seekBar.setProgress(progress);
    }
  }


  @Override
  protected void initComponent(Context ctx, KNNaviViewComponentDelegate delegate) {
    super.initComponent(ctx, delegate);

    // The panel slides in from the right in both orientations.
    this.appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
    this.appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;

    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without attaching, then added with addView below, so the inflated root becomes this
    // component's single child.
    View root = inflater.inflate(R.layout.kn_navi_simul_drive_view, this, false);
    // Binding has to finish before onOrientationChanged runs, because that method sets layout
    // params on the speed label, divider, seeker and play layouts.
    bindSpeedViews(root);
    bindChangeBar(root);
    bindLayouts(root);
    bindPlayLayout(root);
    bindSeekBar(root);
    bindButtons(root);
    addView(root);
    onOrientationChanged();
  }


  /**
   * Rebuilds the layout params of the panel and of its four children from dimension resources,
   * choosing a tall single column in portrait and a wider two-column block in landscape.
   */
  @Override protected void onOrientationChanged() {

    int statusBarHeight = getDimensionPixelSize(R.dimen.status_bar_height);

    int margin_0_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_0_5);
    int margin_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_5);
    int margin_35 = getDimensionPixelSize(R.dimen.layout_navi_margin_35);
    int margin_35_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_35_5);
    int margin_37 = getDimensionPixelSize(R.dimen.layout_navi_margin_37);
    int margin_37_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_37_5);
    int margin_80 = getDimensionPixelSize(R.dimen.layout_navi_margin_80);
    int margin_70 = getDimensionPixelSize(R.dimen.layout_navi_margin_70);
    int margin_120 = getDimensionPixelSize(R.dimen.layout_navi_margin_120);
    int margin_150 = getDimensionPixelSize(R.dimen.layout_navi_margin_150);
    int margin_157 = getDimensionPixelSize(R.dimen.layout_navi_margin_157);
    int margin_200 = getDimensionPixelSize(R.dimen.layout_navi_margin_200);
    int margin_303 = getDimensionPixelSize(R.dimen.layout_navi_margin_303);

    // The panel is margin_37 wide and margin_303 tall in portrait, and margin_70 wide and
    // margin_157 tall in landscape.
    int layoutWidth = margin_70;
    if (delegate.isPortrait()) {
      layoutWidth = margin_37;
    }

    int layoutHeight = margin_157;
    if (delegate.isPortrait()) {
      layoutHeight = margin_303;
    }


    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    
    int screenHeight = getResources().getDisplayMetrics().heightPixels;
    
    if (delegate.isPortrait()) {
      // With, say, screenHeight 2000, margin_200 200, margin_150 150, margin_80 80 and a status
      // bar of 60, the result is 900 - 150 + 80 - 30 = 800 pixels.
      params.topMargin = ((screenHeight - margin_200) / 2) - margin_150 + margin_80 - (statusBarHeight / 2);
    } else {
      // Centres the panel in the screen height less margin_120. For example, with 1080, 120 and
      // 157 the result is 480 - 78 = 402, because 157 / 2 is truncated to 78.
      params.topMargin = ((screenHeight - margin_120) / 2) - (margin_157 / 2);
    }

    params.rightMargin = margin_5;
    simulDriveLayout.setLayoutParams(params);


    // Portrait stacks the parts from top to bottom: the speed label, a divider margin_0_5 thick,
    // the seeker at margin_157 tall, and then the play buttons filling the rest. Each BELOW rule
    // points to the view above it.
    if (delegate.isPortrait()) {
      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margin_35_5);
      speedText.setLayoutParams(params);

      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margin_0_5);
      params.setMargins(margin_0_5, 0, margin_0_5, 0);
      params.addRule(RelativeLayout.BELOW, R.id.navi_simul_drive_txt_speed);
      changeBarView.setLayoutParams(params);

      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margin_157);
      params.addRule(RelativeLayout.BELOW, R.id.navi_simul_drive_changebar);
      seekerLayout.setLayoutParams(params);

      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.BELOW, R.id.navi_simul_drive_seeker_layout);
      params.setMargins(margin_0_5, 0, margin_0_5, 0);
      playLayout.setLayoutParams(params);
    } else {
      // Landscape puts the speed label in the top-left cell. The vertical divider and the seeker
      // sit to its right, and the play buttons sit under the label in the left column.
      params = new RelativeLayout.LayoutParams(margin_35, margin_37_5);
      speedText.setLayoutParams(params);

      params = new RelativeLayout.LayoutParams(margin_0_5, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(0, margin_0_5, 0, margin_0_5);
      params.addRule(RelativeLayout.RIGHT_OF, R.id.navi_simul_drive_txt_speed);
      changeBarView.setLayoutParams(params);

      params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margin_157);
      params.addRule(RelativeLayout.RIGHT_OF, R.id.navi_simul_drive_changebar);
      seekerLayout.setLayoutParams(params);

      params = new RelativeLayout.LayoutParams(margin_35, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.BELOW, R.id.navi_simul_drive_txt_speed);
      params.setMargins(margin_0_5, 0, 0, 0);
      playLayout.setLayoutParams(params);
    }

  }

  /**
   * Playback factors. getValue gives the multiplier that is shown on the label and passed to the
   * listener.
   */
  public enum KNSimulSpeed {
    KNSimulDriveSpeed1X(1),
    KNSimulDriveSpeed2X(2),
    KNSimulDriveSpeed4X(4);

    private int value;

    KNSimulSpeed(int value) {
      this.value = value;
    }

    public final int getValue() {
      return this.value;
    }
  }

  @Override
  public void onClick(View v) {
    // Tags: 0 = speed text, 1 = next, 2 = play/pause, 3 = previous
    int tag = (int) v.getTag();
    switch (tag) {
      case 0:
        // Each tap moves to the next factor in the cycle 1X, 2X, 4X and then back to 1X.
        switch (this.speed) {
          case KNSimulDriveSpeed1X:
            this.speed = KNSimulSpeed.KNSimulDriveSpeed2X;
            break;
          case KNSimulDriveSpeed2X:
            this.speed = KNSimulSpeed.KNSimulDriveSpeed4X;
            break;
          case KNSimulDriveSpeed4X:
            this.speed = KNSimulSpeed.KNSimulDriveSpeed1X;
            break;
        }
        // The label update and the listener notification both happen in handleMessage, not inline
        // in this method.
        this.handler.sendEmptyMessage(0);
        break;
      case 1:
        if (this.listener != null) {
          this.listener.KNNaviSimulDriveViewNeedFward();
        }
        break;
      case 2:
        this.playing = !this.playing;

        // The icon shows the action the next tap will perform: pause while playing and play while
        // paused. The bitmap comes from the SDK image pool by name.
        String imgName = this.playing ? "kn_navi_simul_pause" : "kn_navi_simul_play";
        this.playButton.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(imgName));

        if (this.listener != null) {
          if (this.playing) {
            this.listener.KNNaviSimulDriveViewNeedPlay();
          } else {
            this.listener.KNNaviSimulDriveViewNeedPause();
          }
        }
        break;
      case 3:
        if (this.listener != null) {
          this.listener.KNNaviSimulDriveViewNeedBward();
        }
        break;
    }
  }
}
