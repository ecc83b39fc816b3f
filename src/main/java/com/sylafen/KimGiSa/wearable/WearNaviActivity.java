/*
 * Shows turn-by-turn guidance on a watch from broadcasts forwarded within the app by the data
 * layer. onCreate inflates a WatchViewStub and registers two LocalBroadcastManager receivers, and
 * onDestroy unregisters them. Each guide broadcast carries a WearGuideInfo parcelable that
 * updateUIWithGuideInfo turns into a node name, a formatted distance, maneuver text and an arrow
 * image, then it may vibrate. The views exist only after the stub's asynchronous inflation, so
 * guide data that arrives earlier is dropped. A close broadcast finishes the activity.
 */
package com.sylafen.KimGiSa.wearable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.support.wearable.view.WatchViewStub;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

public class WearNaviActivity extends Activity {

	private static final int BACKGROUND_TYPE_DAY = 1;
	private static final int BACKGROUND_TYPE_NIGHT = 2;

	private TextView nodeNameTextView = null;
	private TextView rgDistTextView = null;
	private NaviRgInfoTextView rgInfoTextView = null;
	private ImageView rgImageView = null;

	private String rgName = null;
	/**
	 * Last arrow index shown. It starts at -1 so the first guide update loads an image unless it
	 * also passes -1.
	 */
	private int rgImgIdx = -1;
	/**
	 * Distance from the previous non-start update. vibrateIfNeeded compares against it to tell
	 * that a new guidance point has begun.
	 */
	private int rgDist = 0;
	/**
	 * Set after the vibration check fires within 150 m, and cleared when the distance grows. This
	 * gives at most one vibration per approach.
	 */
	private boolean alreadyVibrated = false;

	private boolean isRound = false;

	// 메세지 수신자
	DataMessageReceiver dataMessageReceiver = null;
	CloseMessageReceiver closeMessageReceiver = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_wear_navi );

		// Keeps the display on for the whole time the activity is shown, so guidance stays visible
		// without touching the watch.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		// WatchViewStub picks a round or rectangular layout and inflates it later. Every view
		// field stays null until onLayoutInflated runs.
		final WatchViewStub stub = (WatchViewStub)findViewById( R.id.watch_view_stub );
		stub.setOnLayoutInflatedListener( new WatchViewStub.OnLayoutInflatedListener() {

			@Override
			public void onLayoutInflated( WatchViewStub stub )
			{
				nodeNameTextView = (TextView)stub.findViewById( R.id.node_name_textview );
				// The selected state is what lets a marquee-ellipsized TextView scroll a long node
				// name.
				nodeNameTextView.setSelected( true );

				rgDistTextView = (TextView)stub.findViewById( R.id.rg_dist_textView );
				rgInfoTextView = (NaviRgInfoTextView)stub.findViewById( R.id.rg_info_textView );
				rgImageView = (ImageView)stub.findViewById( R.id.rg_imageview );

				TextClock clock = (TextClock)stub.findViewById( R.id.clock_textclock );
				clock.addTextChangedListener( new TextWatcher() {

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
					}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after )
					{
					}

					@Override
					public void afterTextChanged( Editable s )
					{
					}
				} );
			}
		} );

		// data layer 로부터의 메세지 수신자
		IntentFilter dataMessageFilter = new IntentFilter( "guide_data-forwarded-from-data-layer" );
		dataMessageReceiver = new DataMessageReceiver();
		// The action string here must equal the one DataMessageReceiver checks, or every delivered
		// intent is ignored. LocalBroadcastManager only carries broadcasts sent inside this
		// process.
		LocalBroadcastManager.getInstance( this ).registerReceiver( dataMessageReceiver, dataMessageFilter );

		// data layer 로부터의 메세지 수신자
		IntentFilter closeMessageFilter = new IntentFilter( "close_message-forwarded-from-data-layer" );
		closeMessageReceiver = new CloseMessageReceiver();
		LocalBroadcastManager.getInstance( this ).registerReceiver( closeMessageReceiver, closeMessageFilter );
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registrations in onCreate. The receivers stay registered while the
		// activity is stopped, so updates keep arriving in the background.
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( dataMessageReceiver );
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( closeMessageReceiver );
		super.onDestroy();
	}

	private int getCurrentBackgroundType()
	{
		Time time = new Time();
		time.setToNow();
		int hour = time.hour;
		// Hours 6 through 17 count as day. For example, 6:00 gives DAY and 18:00 gives NIGHT.
		return ( hour >= 6 && hour < 18 ) ? BACKGROUND_TYPE_DAY : BACKGROUND_TYPE_NIGHT;
	}

	/**
	 * Updates are skipped until the stub's layout is inflated and the distance, info and image views
	 * exist.
	 */
	private void updateUIWithGuideInfo( WearGuideInfo aGuideInfo )
	{
		if( rgDistTextView == null )
		{
			return;
		}
		// Each part works from the same WearGuideInfo. Vibration uses the raw distance in metres,
		// not the formatted text.
		setNodeName( aGuideInfo.getRgName() );
		// The formatted distance gets the suffix "앞". For example, 1530 becomes "1.5km앞" and 80
		// becomes "80m앞".
		rgDistTextView.setText( getFormedDist( aGuideInfo.getRgDist() ) + "앞" );
		rgInfoTextView.setFitText( getRgTypeTextWithRgType( aGuideInfo.getRgType() ) );
		setRgImage( aGuideInfo.getRgImgIdx() );
		vibrateIfNeeded( aGuideInfo.getRgDist(), aGuideInfo.getRgType() );
	}

	private void setRgImage( int aRgImgIdx )
	{
		// Changes the image only when the index differs, which skips a resource-name lookup on
		// repeated updates for the same maneuver.
		if( rgImgIdx != aRgImgIdx )
		{
			rgImgIdx = aRgImgIdx;

			rgImageView.setImageResource( getRgImgIdWithRgImgIdx( rgImgIdx ) );
		}
	}

	private void setNodeName( String aRgName )
	{
		// Avoids re-setting identical text. A null name never equals the current text, so it is
		// passed to setText, which shows empty text.
		if( ( nodeNameTextView != null ) && ( !nodeNameTextView.getText().equals( aRgName ) ) )
		{
			nodeNameTextView.setText( aRgName );
		}
	}

	private String getRgTypeTextWithRgType( int aRgType )
	{
		// Types with no case, such as 4, 13 or 50, fall through the switch and return this empty
		// string.
		String rgText = "";
		switch( aRgType )
		{
			// 직진
			case 0:
				rgText = getResources().getString( R.string.rg_type_straight );
				break;
			// 좌회전
			case 1:
				rgText = getResources().getString( R.string.rg_type_left_turn );
				break;
			// 우회전
			case 2:
				rgText = getResources().getString( R.string.rg_type_right_turn );
				break;
			// U턴
			case 3:
				rgText = getResources().getString( R.string.rg_type_u_turn );
				break;
			// 좌측 방향
			case 5:
				rgText = getResources().getString( R.string.rg_type_left_direction );
				break;
			// 우측 방향
			case 6:
				rgText = getResources().getString( R.string.rg_type_right_direction );
				break;
			// 고속도로 진출
			case 7:
				rgText = getResources().getString( R.string.rg_type_out_highway );
				break;
			// 좌측 고속도로 진출
			case 8:
				rgText = getResources().getString( R.string.rg_type_left_out_highway );
				break;
			// 우측 고속도로 진출
			case 9:
				rgText = getResources().getString( R.string.rg_type_right_out_highway );
				break;
			// 고속도로 진입
			case 10:
				rgText = getResources().getString( R.string.rg_type_in_highway );
				break;
			// 고속도로 좌측 진입
			case 11:
				rgText = getResources().getString( R.string.rg_type_left_in_highway );
				break;
			// 고속도로 우측 진입
			case 12:
				rgText = getResources().getString( R.string.rg_type_right_in_highway );
				break;
			// 육교
			case 14:
				rgText = getResources().getString( R.string.rg_type_over_path );
				break;
			// 지하보도
			case 15:
				rgText = getResources().getString( R.string.rg_type_under_path );
				break;
			// 교차로 육교
			case 16:
				rgText = getResources().getString( R.string.rg_type_over_path_side );
				break;
			// 교차로 지하보도
			case 17:
				rgText = getResources().getString( R.string.rg_type_under_path_side );
				break;
			// 1시 방향
			case 18:
			// 1방향
			case 30:
				rgText = getResources().getString( R.string.rg_type_one_direction );
				break;
			// 2시 방향
			case 19:
			// 2방향
			case 31:
				rgText = getResources().getString( R.string.rg_type_two_direction );
				break;
			// 3시 방향
			case 20:
			// 3방향
			case 32:
				rgText = getResources().getString( R.string.rg_type_three_direction );
				break;
			// 4시 방향
			case 21:
			// 4방향
			case 33:
				rgText = getResources().getString( R.string.rg_type_four_direction );
				break;
			// 5시 방향
			case 22:
			// 5방향
			case 34:
				rgText = getResources().getString( R.string.rg_type_five_direction );
				break;
			// 6시 방향
			case 23:
			// 6방향
			case 35:
				rgText = getResources().getString( R.string.rg_type_six_direction );
				break;
			// 7시 방향
			case 24:
			// 7방향
			case 36:
				rgText = getResources().getString( R.string.rg_type_seven_direction );
				break;
			// 8시 방향
			case 25:
			// 8방향
			case 37:
				rgText = getResources().getString( R.string.rg_type_eight_direction );
				break;
			// 9시 방향
			case 26:
			// 9방향
			case 38:
				rgText = getResources().getString( R.string.rg_type_nine_direction );
				break;
			// 10시 방향
			case 27:
			// 10방향
			case 39:
				rgText = getResources().getString( R.string.rg_type_ten_direction );
				break;
			// 11시 방향
			case 28:
			// 11방향
			case 40:
				rgText = getResources().getString( R.string.rg_type_eleven_direction );
				break;
			// 12시 방향
			case 29:
			// 12방향
			case 41:
				rgText = getResources().getString( R.string.rg_type_twelve_direction );
				break;
			// 시내도로 진출
			case 42:
				rgText = getResources().getString( R.string.rg_type_out_cityway );
				break;
			// 시내도로 좌측 진출
			case 43:
				rgText = getResources().getString( R.string.rg_type_left_out_cityway );
				break;
			// 시내도로 우측 진출
			case 44:
				rgText = getResources().getString( R.string.rg_type_right_out_cityway );
				break;
			// 시내도로 진입
			case 45:
			case 46:
			case 47:
				rgText = getResources().getString( R.string.rg_type_in_cityway );
				break;
			// 고속도로 좌측 경로변경
			case 48:
				rgText = getResources().getString( R.string.rg_type_change_left_highway );
				break;
			// 고속도로 우측 경로변경
			case 49:
				rgText = getResources().getString( R.string.rg_type_change_right_highway );
				break;
			// TG
			case 51:
				rgText = getResources().getString( R.string.rg_type_tg );
				break;
			// 안내 시작점
			case 100:
				rgText = getResources().getString( R.string.rg_type_start );
				break;
			// 목적지 도착
			case 101:
				rgText = getResources().getString( R.string.rg_type_end );
				break;
		}
		return rgText;
	}

	/**
	 * Formats metres three ways. From 10000 up it uses whole km, truncated (12345 gives "12km").
	 * From 1000 up it uses one truncated decimal (1550 gives "1.5km", 1999 gives "1.9km").
	 * Anything smaller stays in metres (999 gives "999m").
	 */
	private String getFormedDist( int aDist )
	{
		StringBuffer formedDist = new StringBuffer();
		int tempNum = aDist;
		if( tempNum >= 10000 )
		{
			tempNum /= 1000;
			formedDist.append( tempNum ).append( "km" );
		}
		else if( tempNum >= 1000 )
		{
			formedDist.append( ( tempNum / 1000 ) ).append( "." ).append( ( ( tempNum / 100 ) % 10 ) ).append( "km" );
		}
		else
		{
			formedDist.append( tempNum ).append( "m" );
		}
		return formedDist.toString();
	}

	/**
	 * Maps a guidance image index to an arrow number, then to a drawable named from it. Several
	 * indices share one arrow: 1 and 26 both give 2.
	 */
	private int getRgImgIdWithRgImgIdx( int aRgImgIdx )
	{
		int imgIdx = -1;
		switch( ( ( aRgImgIdx < 1000 ) ? ( aRgImgIdx % 1000 ) : aRgImgIdx ) )
		{
		// 좌측 이동
			case 1:
			case 26:
				imgIdx = 2;
				break;
			// 우측 방향
			case 6:
				imgIdx = 10;
				break;
			// 고속도로 우측 진출
			case 9:
				imgIdx = 45;
				break;
			// 고속도로 우측 진입
			case 12:
				imgIdx = 42;
				break;
			// 좌측 방향
			case 5:
				imgIdx = 9;
				break;
			// 10시, 11시 방향
			case 27:
			case 28:
				imgIdx = 4;
				break;
			// 직진
			case 0:
			case 29:
				imgIdx = 1;
				break;
			// U턴
			case 3:
			case 23:
				imgIdx = 8;
				break;
			// 7시, 8시 방향
			case 25:
			case 24:
				imgIdx = 6;
				break;
			// 4시, 5시 방향
			case 21:
			case 22:
				imgIdx = 7;
				break;
			// 1시, 2시 방향
			case 18:
			case 19:
				imgIdx = 5;
				break;
			// 우회전, 3시 방향
			case 2:
			case 20:
				imgIdx = 3;
				break;
			// 고속도로 좌측 진출
			case 8:
				imgIdx = 44;
				break;
			// 고속도로 좌측 진입
			case 11:
				imgIdx = 41;
				break;
			// 고속도로 진출
			case 7:
				imgIdx = 43;
				break;
			// 고속도로 진입
			case 10:
				imgIdx = 40;
				break;
			// 고속도로 좌 경로변경
			case 48:
				imgIdx = 46;
				break;
			// 고속도로 우 경로변경
			case 49:
				imgIdx = 47;
				break;
			// 시내도로 좌측 진출
			case 43:
				imgIdx = 34;
				break;
			// 시내도로 우측 진출
			case 44:
				imgIdx = 35;
				break;
			// 시내도로 진출
			case 42:
				imgIdx = 33;
				break;
			// 시내도로 진입
			case 45:
				imgIdx = 30;
				break;
			// 시내도로 우측 진입
			case 47:
				imgIdx = 32;
				break;
			// 시내도로 가로지름
			case 46:
				imgIdx = 31;
				break;
			// 6 방향
			case 35:
				imgIdx = 18;
				break;
			// 4, 5 방향
			case 33:
			case 34:
				imgIdx = 17;
				break;
			// 7, 8 방향
			case 36:
			case 37:
				imgIdx = 16;
				break;
			// 9 방향
			case 38:
				imgIdx = 12;
				break;
			// 10, 11 방향
			case 39:
			case 40:
				imgIdx = 14;
				break;
			// 12 방향
			case 41:
				imgIdx = 11;
				break;
			// 1, 2 방향
			case 30:
			case 31:
				imgIdx = 15;
				break;
			// 3 방향
			case 32:
				imgIdx = 13;
				break;
			// 안내 시작점
			case 100:
				imgIdx = 50;
				break;
			// 경로 종료
			case 101:
				imgIdx = 51;
				break;
			case 14:
				imgIdx = 19;
				break;
			case 16:
				imgIdx = 20;
				break;
			case 15:
				imgIdx = 21;
				break;
			case 17:
				imgIdx = 22;
				break;
		}

		// The drawable is looked up by name, so type 2 gives "arrow_3_s". An index matched by no
		// case keeps -1 and asks for "arrow_-1_s". getIdentifier returns 0 when no such drawable
		// exists.
		String imgFileName = "arrow_" + imgIdx + "_s";
		return this.getApplicationContext().getResources()
				.getIdentifier( imgFileName, "drawable", this.getApplicationContext().getPackageName() );
	}

	/**
	 * Vibrates once as a maneuver comes within 150 m. With distances 400, 200, 140, 120, it
	 * vibrates at 140 and not at 120. A later 800 is larger than 120, so it re-arms for the next
	 * point. Start-point updates (type 100) are skipped and leave rgDist unchanged.
	 */
	private void vibrateIfNeeded( int aRgDist, int aRgType )
	{
		// 안내 시작점에서는 진동을 주지 않음
		if( aRgType != 100 )
		{
			if( rgDist < aRgDist )
			{
				alreadyVibrated = false;
			}

			rgDist = aRgDist;

			if( ( rgDist <= 150 ) && ( alreadyVibrated == false ) )
			{
				// 진동 패턴 가져오기
				long[] pattern = getVibratePattern( aRgType );

				// Straight and other types get an empty pattern. They still mark the approach as
				// handled, so they stay silent until the distance grows.
				if( pattern.length > 0 )
				{
					vibrate( pattern );
				}

				// 진동을 줬음
				alreadyVibrated = true;
			}
		}
	}

	/**
	 * Patterns alternate delay and on-time in milliseconds, starting with a delay of 0. Right-side
	 * maneuvers get two 300 ms pulses 100 ms apart. Left-side maneuvers get one 400 ms pulse.
	 * Every other type returns an empty array.
	 */
	private long[] getVibratePattern( int aRgType )
	{
		long[] pattern;
		switch( aRgType )
		{
		// 1시 방향
			case 18:
			case 30:
			// 2시 방향
			case 19:
			case 31:
			// 3시 방향
			case 20:
			case 32:
			// 4시 방향
			case 21:
			case 33:
			// 5시 방향
			case 22:
			case 34:
			// 우측 이동
			case 2:
			case 6:
			case 44:
			case 47:
			case 9:
			case 12:
			// 우측 방향
			case 49:
				pattern = new long[]
				{
						0, 300, 100, 300
				};
				break;
			// 시내도로 진입
			case 46:
			// 좌측 이동
			case 1:
			case 43:
			case 8:
			case 11:
			// 좌측 방향
			case 5:
			case 48:
			// 8시 방향
			case 24:
			case 36:
			case 25:
			case 37:
			case 27:
			case 39:
			case 26:
			case 38:
			case 28:
			case 40:
				pattern = new long[]
				{
						0, 400
				};
				break;
			default:
				pattern = new long[]
				{};
				break;
		}
		return pattern;
	}

	private void vibrate( long[] pattern )
	{
		Vibrator vibrator = (Vibrator)getSystemService( Context.VIBRATOR_SERVICE );
		// A repeat index of -1 plays the pattern once instead of looping.
		vibrator.vibrate( pattern, -1 );
	}

	/*
	 * 메세지 수신
	 */
	public class DataMessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			String action = intent.getAction();
			// Rechecks the action even though the filter already limits it, so an intent with no
			// action or another action changes nothing.
			if( ( action == null ) || ( !action.equals( "guide_data-forwarded-from-data-layer" ) ) )
			{
				return;
			}
			intent.getIntExtra( "GUIDE_STATE", 0 );
			// LocalBroadcastManager delivers on the main thread, so the views can be updated
			// directly from here.
			WearGuideInfo aGuideInfo = intent.getExtras().getParcelable( "GUIDE_INFO" );
			updateUIWithGuideInfo( aGuideInfo );
		}
	}

	public class CloseMessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			String action = intent.getAction();
			if( ( action == null ) || ( !action.equals( "close_message-forwarded-from-data-layer" ) ) )
			{
				return;
			}

			// Finishing leads to onDestroy, which unregisters both receivers.
			finish();
		}
	}
}
