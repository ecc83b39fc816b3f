/*
 * Collects an error type, a free-text description and a list of selected image items passed in the
 * intent, and sends them together as an error report. onCreate reads the items, then initialize
 * wires the views, listeners and soft-input detection before initializeLayout fills the fields and
 * builds the image pager. The text watcher and the type dialog both write the shared mErrorType
 * and mErrorContent fields and then re-check the report button. sendReport builds the request on a
 * new thread, and its callbacks close the progress dialog and show a result dialog.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.request.ErrorReportRequest;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.view.SoftInputDetector;
import app.ui2.SoftInputListener;

import org.json.JSONObject;

import java.util.ArrayList;

public class MoreErrorReportActivity extends BaseNaviActivity {

	public ViewPager mPager;
	public PagerAdapter mPagerAdapter;
	public SoftInputDetector mSoftInputDetector;
	public ArrayList<ErrorReportItems> mSelectedItems;
    
	/**
	 * Holds the placeholder label until a type is chosen; updateReportButton compares against that
	 * label, so the placeholder means no type is selected.
	 */
	public String mErrorType = "";
	public String mErrorContent = "";
	
	/**
	 * Updated by the soft-input listener on each keyboard show or hide.
	 */
	public boolean mIsKeypadShowing = false;
	
	public ScrollView mScrollView;
	public EditText metContent;
	public Button mBtnErrorType;
	public Button mBtnReport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.inflateContentLayout(R.layout.activity_more_error_report);
        
        // Receive intent values
        try{
        	// The cast is unchecked, and a missing extra gives null, which getSelectedCount counts
        	// as zero; a value that is not an ArrayList throws and is replaced by an empty list.
        	mSelectedItems = (ArrayList<ErrorReportItems>)
        			getIntent().getSerializableExtra("SelectedImgUri");
        } catch(ClassCastException e) {
        	mSelectedItems = new ArrayList<ErrorReportItems>();
        }
        
		initialize();
	}
	
	public void initialize() {
		mScrollView = (ScrollView) findViewById(R.id.more_error_report_sv);
		
		mBtnErrorType = (Button) findViewById(R.id.more_error_report_btn_error_type);
		mBtnReport = (Button) findViewById(R.id.more_error_report_btn_report);
		metContent = (EditText) findViewById(R.id.more_error_report_et_content);
		
		// setFilters replaces any filters the layout gave the field, leaving only the one returned
		// by StatusBarUtil.getEmogiFilter().
		metContent.setFilters( new InputFilter[]{ StatusBarUtil.getEmogiFilter() });
		mBtnReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReport();
			}
		});

		mBtnErrorType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showErrorTypeDialog();
			}
		});
		
		// Starting from the placeholder label keeps the report button disabled until the user
		// picks a real type.
		mErrorType = getString(R.string.label_more_error_report_select_type);
		mErrorContent = "";
		
		// Set toolbar
		setToolbar();
		
        // Detect softInput
        mSoftInputDetector = new SoftInputDetector(this);
        mSoftInputDetector.setOnSoftInputListener(new SoftInputListener() {
			@Override
			public void onSoftInputChanged(boolean isSoftInputShow,
					int keyboardHeight) {
				mIsKeypadShowing = isSoftInputShow;
				
				// Scroll when keyboard on
				if(!isSoftInputShow || !metContent.isFocused()) return;
				// The scroll runs 200 ms later rather than at once, and brings the top of the
				// content field to the top of the scroll view.
				mScrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mScrollView.smoothScrollTo(0, metContent.getTop());
					}
				}, 200);
			}
		});
		
		// Initialize UI
		initializeLayout();
	}
	
	public void initializeLayout() {
		hideKeyboard(metContent);
		
		setupPagerView();
		
		mBtnErrorType.setText(mErrorType);
		metContent.setText(mErrorContent);
		// The watcher is added after setText above, so restoring mErrorContent does not fire it;
		// each later edit copies the whole text into mErrorContent and re-evaluates the button.
		metContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mErrorContent = s.toString();
				updateReportButton();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		metContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.more_error_report_et_content:
					// While a touch on the content field is in progress, the parent is asked not
					// to take the gesture, so drags move the field's own text rather than the
					// ScrollView. Returning false still lets the EditText handle the event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// ACTION_MASK strips the pointer index bits, so ACTION_UP is matched however
					// many pointers are down; lifting the finger lets the parent intercept again.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
					break;
				}
				return false;
			}
		});
		
		// Needed because the setText call above ran before the watcher existed and did not trigger
		// an update.
		updateReportButton();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The detector runs only while the activity is in the foreground and is stopped again in
		// onPause.
		mSoftInputDetector.start();
	}
	
	@Override
	protected void onPause() {
		mSoftInputDetector.stop();
		super.onPause();
	}
	
	public void setToolbar() {
		setToolbarTitle(getString(R.string.title_more_error_report)); 
		setToolbarLeftImageButton(R.drawable.icon_btn_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		setToolbarRightTextButton(getString(R.string.label_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnToMoreActivity();
				}
		});
	}
	
	public void returnToMoreActivity() {
		Intent intent = new Intent(this, MoreActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing MoreActivity in the task is brought forward
		// and the activities above it, this one included, are finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
    public int getSelectedCount() {
    	return (mSelectedItems == null) ? 0 : mSelectedItems.size();
    }
	
	/**
	 * Passes the same list under the same "SelectedImgUri" key that MoreErrorReportFullActivity
	 * reads.
	 */
	public void launchPicActivityWithParam() {
		Intent i = new Intent(this, MoreErrorReportFullActivity.class);
		i.putExtra("SelectedImgUri", mSelectedItems);
		startActivity(i);
	}
    
    public void showReportDoneDialogue(String title, String message) {
		int layout = -1;
		
    	Dialog alert;
		// The first listener starts MainActivity from MainActivity.newIntent(null); the second
		// opens MoreErrorReportListActivity with CLEAR_TOP, finishing activities above an existing
		// instance of it.
		alert = DialogUtil.showStyledAlertTwoButtonDialog(this, title, R.style.text_large_black_1,
				message, R.style.text_middle_black_1, getString(R.string.label_complete),
				getString(R.string.label_back),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(MainActivity.newIntent(null));
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getApplicationContext(), MoreErrorReportListActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}, layout);
		alert.show();
		alert.setCancelable(true);
    }
    
    public void showErrorTypeDialog() {
    	DialogUtil.showErrorTypeDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The selected index is looked up in the error_report_type string array, so the
				// dialog's items must appear in that array's order.
				String[] types = getResources().getStringArray(R.array.error_report_type);
				mErrorType = types[which];
				mBtnErrorType.setText(mErrorType);
				updateReportButton();
			}
		});
    }
    
	public void updateReportButton() {
		// Enabled only when both conditions hold: content "abc" with the placeholder type stays
		// disabled, and an empty description with a real type also stays disabled.
		mBtnReport.setEnabled(mErrorContent.length() > 0 &&
				!getString(R.string.label_more_error_report_select_type).equals(mErrorType));
	}

    /**send Report
     * */
	public void sendReport() {
		// The request reads mErrorType, mErrorContent and mSelectedItems when the thread runs, not
		// when the button is pressed.
		Thread api = new Thread(new Runnable() {
			@Override
			public void run() {
				ErrorReportRequest request = new ErrorReportRequest(1, 0, mErrorType,
						mErrorContent, false, mSelectedItems);
				request.execute(new NaviApiCallback() {
					@Override
					public void onResponseOK(NaviApiResponse response) {
						Logger.debug("======= Report SUCCESS =======");
						
						JSONObject json = response.json;
						// A response that reaches onResponseOK with "result" false or missing is
						// shown as a failure rather than a completion.
						if(json.optBoolean("result")) {
							hideProgressDialog();
							showReportDoneDialogue(getString(R.string.msg_more_error_report_dialog_done_title),
									getString(R.string.msg_more_error_report_dialog_done_message));
						} else {
							String title = getString(R.string.msg_more_error_report_dialog_fail_title);
							String message = getString(R.string.msg_more_error_report_dialog_fail_message);
							if(json != null) {
								// optString gives an empty string for a missing key, so the error
								// code and message parts may be blank.
								message = "에러 코드 : " + json.optString("error_code") + 
											 "\n에러 내용 : " + json.optString("message");
							}
							hideProgressDialog();
							showReportDoneDialogue(title, message);
						}
					}

					@Override
					public boolean onResponseFail(NaviApiResponse response) {
						Logger.debug("======= Report FAIL =======");
						
						JSONObject json = response.json;
						
						String title = getString(R.string.msg_more_error_report_dialog_fail_title);
						String message = getString(R.string.msg_more_error_report_dialog_fail_message);
						if(json != null) {
							message = "에러 코드 : " + json.optString("error_code") + 
										 "\n에러 내용 : " + json.optString("message");
						}
						hideProgressDialog();
						showReportDoneDialogue(title, message);
						return true;
					}
				});
			}
		});
		api.start();
		// The progress dialog is shown right after the thread starts, and each callback branch
		// hides it before showing the result dialog.
		showProgressDialog();
	}
	
    // ======================================================================================>
    // ViewPager
    
    public void setupPagerView() {
    	mPager = (ViewPager) findViewById(R.id.more_error_report_pager);
    	mPagerAdapter = new ErrorReportPagerAdapter(this, getSupportFragmentManager());
    	mPager.setAdapter(mPagerAdapter);
    	
    	final TextView view = (TextView) mPager.getRootView().findViewById(R.id.more_error_report_tv_count);
    	// Evaluated left to right, the page index plus one is added as a number before string
    	// concatenation: page 0 of 3 items shows "1/3", and with no items it shows "1/0".
    	view.setText( mPager.getCurrentItem()+1 + "/" + this.getSelectedCount() );
    	
    	mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    		
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Converts the zero-based page position to a one-based counter, e.g. position 2 of
				// 5 shows "3/5".
				String content = (position + 1) + "/" + getSelectedCount();
				view.setText(content);
			}
		});
    	// Take the initial focus away from the content field
    	((View) mPager.getParent()).requestFocus();
    }
}
