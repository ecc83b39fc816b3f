/*
 * Shows the selected items passed under "SelectedImgUri" in a full-screen pager with the toolbar
 * hidden, a page counter and a close button that acts like back. setupPagerView reads the list and
 * its size first, so the counter label and the page listener both use mImgCount.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems;

import java.util.ArrayList;

public class MoreErrorReportFullActivity extends BaseNaviActivity {

	public ViewPager mPager;
	public PagerAdapter mPagerAdapter;
	
	public int mImgCount = 0;
	public ArrayList<ErrorReportItems> mSelectedItems;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.inflateContentLayout(R.layout.activity_more_error_report_full);
        
        initialize();
	}
	
	public void initialize() {
		
		// Hides the base activity's toolbar; leaving closes through the close button or the back
		// key.
		setToolBarVisibility(false);
		setupPagerView();
	}
	
    
    /** Setup ViewPager
     * */
    public void setupPagerView() {
    	// Get extra data
    	mSelectedItems = (ArrayList<ErrorReportItems>)
    			getIntent().getSerializableExtra("SelectedImgUri");
    	// A missing extra leaves mImgCount at 0, so the counter reads "1/0".
    	if(mSelectedItems != null) mImgCount = mSelectedItems.size();
    	
    	mPager = (ViewPager) findViewById(R.id.more_error_report_full_pager);
    	mPagerAdapter = new ErrorReportFullPagerAdapter(this, getSupportFragmentManager());
    	mPager.setAdapter(mPagerAdapter);

    	/*Sets up View*/
    	final TextView view = (TextView) findViewById(R.id.more_error_report_full_tv_count);
    	final Button closeView = (Button) findViewById(R.id.more_error_report_full_btn_close);
    	
    	// The index plus one is computed before concatenation, so the first of four images shows
    	// "1/4".
    	view.setText( mPager.getCurrentItem()+1 + "/" + mImgCount );
    	closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close acts exactly like the back key, returning to the previous screen.
				onBackPressed();
			}
    	});
    	
    	mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    		@Override
			public void onPageScrollStateChanged(int state) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int position) {
				// The zero-based position becomes a one-based counter, e.g. position 1 of 4 shows
				// "2/4".
				String content = (position + 1) + "/" + mImgCount;
				view.setText(content);
			}
		});
    }
}
