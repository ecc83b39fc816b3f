/*
 * Lists the error-report screenshots stored in the SDK's ErrorCapture folder, each paired with a
 * metadata file from ErrorCaptureInfo, and shows them newest-first in a RecyclerView. The list is
 * built on a background thread and then handed to the adapter on the UI thread. The screen has two
 * modes. In the normal mode the user can check up to three images and pass them to
 * MoreErrorReportActivity. In edit mode the user can check any number of images and delete them
 * after confirming. Check state is kept twice: in each item's mChecked flag and in mCheckedItems,
 * which holds the holders whose check overlay is visible. clearAllCheckMarks resets both, and
 * updateButtons redraws the toolbar and bottom buttons from mIsEditMode and the selected count.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.Util.KNBytesReader;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.ErrorReportItemHolder;
import com.sylafen.KimGiSa.adapter.ErrorReportItemClickListener;
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter;
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.DateUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.view.decoration.ListDividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MoreErrorReportListActivity extends BaseNaviActivity implements View.OnClickListener {
    public RecyclerView mRecyclerView;
    public MoreErrorReportAdapter mAdapter;
    public LayoutManager mLayoutManager;

    /**
     * Holds the view holders whose check overlay is currently shown, so clearAllCheckMarks can
     * hide them again without scanning every visible row.
     */
    public ArrayList<ErrorReportItemHolder> mCheckedItems;
    /**
     * When false, selection is capped at three items for sending; when true, selection has no cap
     * and is used for deletion.
     */
    public boolean mIsEditMode = false;

    /**
     * Intent extra key under which launchPicActivityWithParam passes the checked items to
     * MoreErrorReportActivity.
     */
    public static final String LABEL_ERROR_REPORT_IMAGE_SELECTION_URI = "SelectedImgUri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_more_error_list);

        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_ERROR_REPORT);

        // Selections are dropped every time the screen comes back to the front, for example after
        // returning from MoreErrorReportActivity, so the list always starts unchecked.
        clearAllCheckMarks();
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released only after the base class has finished its own teardown.
        mAdapter.cleanup();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in stages. In edit mode with two items checked, the first press leaves
        // edit mode and clears both checks, and only a second press reaches the default handling.
        // In normal mode a press first clears any checks before it can close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //수정모드이면 수정모드을 해제한다.
            if(mIsEditMode){
                mIsEditMode = false;
                clearAllCheckMarks();
                updateButtons();
                return true;
            }
            
            //선택된 사진이 있으면 선택을 해제한다.
            if(getSelectedCount() > 0){
                clearAllCheckMarks();
                updateButtons();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /** 초기화 */
    public void initialize(){
        Button btnSelect = (Button) findViewById(R.id.more_error_report_btn_select);
        RelativeLayout rlDelete = (RelativeLayout) findViewById(R.id.more_error_report_btn_delete);
        
        // Created before setRecyclerView runs, because the load callback calls clearAllCheckMarks,
        // which walks this list.
        mCheckedItems = new ArrayList<ErrorReportItemHolder>();

        //버튼 이벤트를 세팅한다.
        btnSelect.setOnClickListener(this);
        // Both bottom buttons route through this activity's onClick, which tells them apart by
        // view id.
        rlDelete.setOnClickListener(this);

        //툴바를 설정한다.
        setToolbar();
        
        //info파일이 png파일이 없는지 확인하여 없으면 지운다.
        deleteUselessInfoFile();

        //리사이클러뷰를 초기화한다.
        setRecyclerView();
        
        //상태를 세팅한다.
        initializeLayout();
    }
    
    /** 레이아웃 상태를 초기화한다.  */
    public void initializeLayout(){
        // Runs on the caller's thread.
        if(mLayoutManager.getChildCount() > 0) mLayoutManager.scrollToPosition(0);

        // Posted to the UI thread so the method can also be called from other threads. When the
        // caller is already on the UI thread, runOnUiThread runs the block immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearAllCheckMarks();
                
                //이미지가 없을경우 
                if(mAdapter.getItemCount() == 0){
                    findViewById(R.id.more_error_report_tv_empty).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.more_error_report_tv_empty).setVisibility(View.GONE);
                }
            }
        });

        // updateButtons posts its own UI-thread work, so the button state is refreshed after the
        // check marks are cleared above.
        updateButtons();
    }
    
    /** 툴바를 설정한다.  */
    public void setToolbar(){
        //툴바를 설정한다.
        setToolbarTitle(getString(R.string.title_more_error_report));
        // The left toolbar button calls onBackPressed directly and bypasses onKeyDown, but
        // updateButtons hides this button while in edit mode.
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        getToolbarRightButton().setVisibility(View.VISIBLE);
        // Toggles the mode and sets the title at once; updateButtons then sets the title again
        // from the new mode and also swaps the bottom buttons.
        getToolbarRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //모드를 전환한다.
                mIsEditMode = !mIsEditMode;
                
                //모드에 따른 텍스트를 적용한다.
                if(mIsEditMode)
                    setToolbarTitle(getString(R.string.title_more_error_report_edit));
                else
                    setToolbarTitle(getString(R.string.title_more_error_report));
            
                clearAllCheckMarks();
                updateButtons();
            }
        });
    }
    
    /** 리사이클러뷰를 세팅한다.  */
    public void setRecyclerView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.more_error_report_rv_list);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MoreErrorReportAdapter(this);
        // The clicked view sits inside the row layout, so the parent view is used to look up the
        // adapter position; a row that is being detached reports NO_POSITION and is ignored.
        mAdapter.setOnItemClickListener(new ErrorReportItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ArrayList<ErrorReportItems> errorList = mAdapter.getErrorList();
                View layout = (View) view.getParent();
                int position = mRecyclerView.getChildLayoutPosition(layout);
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                // The flag is flipped before the limit is checked. Example: with three items
                // checked in normal mode, tapping a fourth sets it to true, the count becomes 4
                // which is greater than 3, so it is set back to false and a toast is shown.
                // Unchecking can never trip the limit.
                errorList.get(position).mChecked = !errorList.get(position).mChecked;
                
                //3개를 초과하여 선택했으면 토스트 보여주고 더이상 추가 못하게한다.
                if(!mIsEditMode && getSelectedCount()>3) {
                    errorList.get(position).mChecked = false;
                    ToastUtil.toast(getString(R.string.msg_more_error_report_max));
                }else{
                    // The overlay is only drawn for rows whose image has already loaded. The
                    // mChecked flag is changed either way, so the selected count stays correct.
                    if(((ImageView)layout.findViewById(R.id.list_more_error_report_iv_error)).getDrawable() != null){
                        ErrorReportItemHolder holder = (ErrorReportItemHolder) mRecyclerView.getChildViewHolder(layout);
                        setCheckMark(holder, errorList.get(position).mChecked);
                    }
                    updateButtons();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(this,LinearLayoutManager.VERTICAL));

        // 오류제보 목록을 별도 스레드에서 불러온다.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ErrorReportItems> itemList = createErrorReportItemList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setErrorList(itemList);
                        mAdapter.notifyDataSetChanged();

                        // Layout Initialize
                        initializeLayout();
                    }
                });
            }
        }).start();
    }

    /** 오류제보로 부터 오류제보 아이템 객체들의 리스트를 생성해 반환하는 메소드이다. */
    public ArrayList<ErrorReportItems> createErrorReportItemList() {
        // Rebuilds the whole list from disk each time; it is called both from the loader thread
        // and, after a delete, on the UI thread.
        ArrayList<ErrorReportItems> itemList = new ArrayList<ErrorReportItems>();

        //오류제보 이미지 파일의 유효성을 확인한다.
        MoreActivity.checkErrorReportImgFileValidity();

        //캡쳐된 파일을 가져온다.(ErrorCapture 폴더의 파일).
        ArrayList<File> imageFileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCapture/");//파일리스트 가져오기

        // 존재한다면
        if (imageFileList != null && imageFileList.size() > 0) {
            /*
              File Name Sorting
              Descending
             */
            Collections.sort(imageFileList, new Comparator<File>() {
                // Sorts in descending order of the string that AddressUtils.getDateString takes
                // from each file name; name1 is compared against name to reverse the natural
                // order.
                @Override
                public int compare(File file, File file1) {
                    String name =  AddressUtils.getDateString(file.getName().trim(), " ");
                    String name1 = AddressUtils.getDateString(file1.getName().trim(), " ");
                    return name1.compareTo(name); // Descending
                }
            });

            int fileListSize = imageFileList.size();

            for (int i = 0; i < fileListSize; i++) {
            	
            	File imageFile = imageFileList.get(i);

                //파일이름 추출
                String filePath = imageFile.getName().substring(0, imageFile.getName().lastIndexOf(".")) + ".info";//파일이름에 .info만붙임.
            	String filePath2 = imageFile.getName().substring(0, imageFile.getName().lastIndexOf(".")) + ".info2";//파일이름에 .info2로 변경.
            	
            	File file = null;
            	boolean isInfo2 = false;
            	// A .info file is preferred. Otherwise the .info2 path is used without checking
            	// that it exists, and isInfo2 switches the parser to the longer format.
            	if(FileUtil.isExistsFile(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/" + filePath)){
            		//.info파일이 있는 경우
            		file = new File(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/" + filePath);
            	}else{
            		//.info2파일이 있는 경우
            		file = new File(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/" + filePath2);
            		isInfo2 = true;
            	}
            	
            	// These defaults remain when parsing fails. For .info files, arrivalId and
            	// routeType are never read, so every .info item carries "cloud" and -1.
            	String departureName = "";
                String destinationName = "";
                String departureAddressName = "";
                String arrivalId = "cloud";
                int routeType = -1;
                // Format: three strings, each prefixed with an int length (departure place,
                // destination place, departure address), and for .info2 also an int route type and
                // a final length-prefixed string. If reading stops partway, any values read before
                // the failure are kept.
                try {
                    //파싱
	            	byte[] data = FileUtil.readFile(file);
	            	KNBytesReader reader = new KNBytesReader(data);
	            	departureName = reader.readStringWithIntLen();//출발지 장소
	            	destinationName = reader.readStringWithIntLen();//목적지 장소
	            	departureAddressName = reader.readStringWithIntLen();//출발지 주소
	            	if(isInfo2){
	            		routeType = reader.readInt();//경로 옵션
	            		arrivalId = reader.readStringWithIntLen();//목적지ID
	            	}
                } catch(Exception e) {
                    Logger.debug(e);
                }finally{
                	//장소와 주소의 값이 없으면 '출발 장소', '출발 주소'값을 넣어준다.
                	if(departureAddressName.equals("")){
                		if(departureName.equals("")){
                			departureName = "출발 장소";
                			departureAddressName = "출발 주소";
                		}else{
                			departureAddressName = departureName;
                		}
                	}
                	
                	//목적지가 비어있을 경우 '도착 장소'를 넣어준다.
                	if(destinationName.equals("")){
                		destinationName = "도착 장소";
                	}
                }

                // The date is taken from the metadata file's name, which shares its base name with
                // the image.
                String dateStringMMDDHHmm = AddressUtils.getDateString(file.getName().trim(), " ");

                //날짜 문자열을 포맷한다.
                String dateStringFormatted = DateUtil.dateFormatSlash(dateStringMMDDHHmm.substring(0, 8));

                itemList.add(new ErrorReportItems(
                    imageFile.getAbsolutePath(),//이미지파일
                    file.getAbsolutePath(),
                    dateStringFormatted,
                    departureName,
                    destinationName,
                    departureAddressName,
                    routeType,
                    arrivalId
                ));
            }
        }

        //아이템 count가 변경되었음을 settings에 저장한다.
        AppPreference.getInstance().setErrorReportItemCount(itemList.size());

        return itemList;
    }

    
    /** 선택한 아이템의 개수를 반환한다. */
    public int getSelectedCount() {
        // Counts checked flags over the adapter's item count rather than over the visible rows, so
        // items scrolled off screen are included.
        int selectedCount = 0;

        ArrayList<ErrorReportItems> errorList = mAdapter.getErrorList();
        int count = mAdapter.getItemCount();

        for (int i = 0; i < count; i++) {
            if(errorList.get(i).mChecked) selectedCount++;
        }

        return selectedCount;
    }

    /** 선택 또는 선택 해제를 표시한다.  */
    public void setCheckMark(ErrorReportItemHolder holder, final boolean set) {
        // Only the overlay and mCheckedItems are changed here; the item's mChecked flag is set by
        // the caller. ArrayList.remove drops only the first matching holder.
        if (set) {
            holder.rlImageCheck.setVisibility(View.VISIBLE);
            mCheckedItems.add(holder);
        } else {
            holder.rlImageCheck.setVisibility(View.GONE);
            mCheckedItems.remove(holder);
        }
    }
    
    /** 모든 체크된 아이템들의 선택을 해제한다. */
    public void clearAllCheckMarks() {
        // The adapter list can still be null before the background load finishes, so the model
        // reset is skipped in that case.
        ArrayList<ErrorReportItems> errorList = mAdapter.getErrorList();
        if (errorList != null) {
            int count = mAdapter.getItemCount();

            for(int i=0; i<count; i++){
                if(errorList.get(i).mChecked)
                    errorList.get(i).mChecked = false;
            }
        }

        if (mCheckedItems != null) {
            int checkedCount = mCheckedItems.size();

            // The loop always passes element 0, because each setCheckMark(false) call removes that
            // holder and shifts the list. The size is read before the loop, so three holders give
            // three iterations that empty the list.
            for(int i=0; i<checkedCount; i++){
                setCheckMark(mCheckedItems.get(0), false);
            }
        }
    }
    
    /** 파라미터 정보를 기반으로 파일을 삭제한다.  */
    public void deleteFile(ArrayList<Integer> selectedItems){
        // 선택된 아이템의 파일을 삭제한다.
        ArrayList<ErrorReportItems> errorList = mAdapter.getErrorList();
        // The indices point into the list as it is now; they stop being valid once the list is
        // rebuilt below.
        int count = selectedItems.size();

        try{
            for (int i = 0; i < count; i++) {
                ErrorReportItems item = errorList.get(selectedItems.get(i));
                FileUtil.deleteFile(item.mImageUri);
                // After each image is deleted, the media index is refreshed for its path, and then
                // the paired metadata file is deleted.
                FileUtil.refreshImgVideoFiles(this, item.mImageUri);

                FileUtil.deleteFile(item.mInfoUri);
            }
        }catch(Exception e){
            // The first failure skips all remaining deletions, but the list is still rebuilt from
            // disk below, so it shows whatever was actually removed.
            Logger.error("=== Exception : " + Log.getStackTraceString(e));
            ToastUtil.toast("오류제보 이미지 삭제에 실패하였습니다.");
        }

        // Update error list
        ArrayList<ErrorReportItems> itemList = createErrorReportItemList();
        mAdapter.setErrorList(itemList);

        // Notifying item deletion to the adapter.
        mAdapter.notifyDataSetChanged();
        
        //아이템이 없으면 '수정' 버튼을 눌러야 삭제버튼이 나타나는데 그곳을 다시 보지않게 수정모드를 false시킨다.
        if(itemList.size() == 0) mIsEditMode = false;

        //info파일이 png파일이 없는지 확인하여 없으면 지운다.
        deleteUselessInfoFile();
        
        //상태를 세팅한다.
        initializeLayout();
    }
    
    /** 이미지 파일이 없는데 info파일이 있으면 지운다. */
    public void deleteUselessInfoFile(){
        //파일 목록을 가져온다.
        ArrayList<File> imageFileList = FileUtil.getFileList(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCaptureInfo/");//파일리스트 가져오기
        
        // A missing folder yields a null list, which is treated as zero files.
        int fileListSize = 0;
        if(imageFileList != null) fileListSize = imageFileList.size();
        //.info파일이 png파일이 없는지 확인한다.
        for(int i = 0; i < fileListSize; i++){
            // Each metadata file is kept only if an image with the same base name and a .png
            // extension exists. For example, abc.info2 is deleted unless ErrorCapture/abc.png
            // exists.
            File file = imageFileList.get(i);
            
            //파일이름 추출
            String filePath = file.getName().substring(0, file.getName().lastIndexOf(".")) + ".png";//파일이름에 .png 붙임.
            //.png파일이 없으면 info파일을 지운다.
            if(!FileUtil.isExistsFile((new File(KNGlobalDef.KNGetSDKDefaultDirPath() + "ErrorCapture/" + filePath)).getAbsolutePath())){
                FileUtil.deleteFile(file.getAbsolutePath());
            }
        }
    }
    
    /** 파라미터가 가리키는 파일을 삭제할지 물어보는 dialog를 보여준다. */
    public void showItemDeleteDialog(final ArrayList<Integer> selectedItems) {
    	// A null title leaves only the combined two-line message in the dialog.
    	String title = null;
    	String message = getString(R.string.msg_more_error_report_dialog_delete_title) + "\n" + getString(R.string.msg_more_error_report_dialog_delete_message);
    	String positive = getString(R.string.label_delete);
    	String negative = getString(R.string.label_cancel);
    	
    	// Only the positive button deletes; the negative listener does nothing and just lets the
    	// dialog close.
    	DialogUtil.showAlertTwoButtonDialog(MoreErrorReportListActivity.this, title, message, positive, negative, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteFile(selectedItems);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
    }
    
    /** 버튼 상태를 업데이트한다.  */
    public void updateButtons() {
        // Posted to the UI thread because this is also reached from the background-load path
        // through initializeLayout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mIsEditMode){
                    setToolbarTitle(getString(R.string.title_more_error_report_edit));
                    setToolbarLeftButtonVisiblity(false);
                }else{
                    setToolbarTitle(getString(R.string.title_more_error_report));
                    setToolbarLeftButtonVisiblity(true);
                }

                // The toolbar button is updated before the bottom buttons, and both read
                // mIsEditMode at the time this block runs.
                updateToolbarRightButton();
                updateSelectButton(getSelectedCount());
            }
        });
    }

    /** 선택버튼 상태를 업데이트한다.  */
    public void updateSelectButton(int count) {
        Button btnSelect = (Button) findViewById(R.id.more_error_report_btn_select);
        RelativeLayout rlDelete = (RelativeLayout) findViewById(R.id.more_error_report_btn_delete);
        
        // Edit mode swaps the select button for the delete button, which is enabled only when at
        // least one item is checked.
        if(mIsEditMode){
            btnSelect.setVisibility(View.GONE);
            rlDelete.setVisibility(View.VISIBLE);

            //선택된 아이템이 있어야지만 삭제가능하다.
            if (count>0)
                rlDelete.setEnabled(true);
            else
                rlDelete.setEnabled(false);
            
        }else{
            btnSelect.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.GONE);

            // In normal mode the label shows the count as a prefix. For example, two checked items
            // give "2" followed by the chosen-label text; zero items disables the button and shows
            // the prompt label.
            if (count > 0) {
                btnSelect.setEnabled(true);
                btnSelect.setText(count + getString(R.string.label_more_error_report_pic_chosen));
            }
            else {
                btnSelect.setEnabled(false);
                btnSelect.setText(getString(R.string.label_more_error_report_select_pic));
            }
        }
    }
    
    /** 툴바 버튼 상태를 업데이트한다 */
    public void updateToolbarRightButton(){
        // In edit mode the button stays visible as the complete action. Outside edit mode it is
        // hidden when the list is empty, so edit mode cannot be entered with nothing to delete.
        if(mIsEditMode) {
            getToolbarRightButton().setText(getString(R.string.label_complete));
        } else {
            //'수정' 버튼을 표시
            getToolbarRightButton().setText(getString(R.string.label_edit));
            
            if(mAdapter != null && mAdapter.getItemCount() > 0)
                getToolbarRightButton().setVisibility(View.VISIBLE);
            else
                getToolbarRightButton().setVisibility(View.GONE);
            
        }
    }
    
    /** Activity를 실행을 한다. */
    public void launchPicActivityWithParam() {
        // Checked items are gathered in list order, which is newest first, and sent as one list
        // under the shared extra key.
        ArrayList<ErrorReportItems> errorList = mAdapter.getErrorList();
        ArrayList<ErrorReportItems> selectedImgUriForIntent = new ArrayList<ErrorReportItems>();

        int count = mAdapter.getItemCount();

        //선택된 이미지 uri 리스트 만들기
        for (int i = 0; i < count; i++) {
            if( errorList.get(i).mChecked)
                selectedImgUriForIntent.add(errorList.get(i));
        }

        //파라미터 설정해서 Activity 띄우기
        Intent i = new Intent(this, MoreErrorReportActivity.class);
        i.putExtra(LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, selectedImgUriForIntent);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Both actions read the checked flags at the moment of the click rather than the holder
        // list.
        switch(v.getId()){
        case R.id.more_error_report_btn_select:
            launchPicActivityWithParam();
            break;
        case R.id.more_error_report_btn_delete:
            ArrayList<ErrorReportItems> errorList = mAdapter.getErrorList();
            int count = mAdapter.getItemCount();

            ArrayList<Integer> selectedItems = new ArrayList<Integer>();
            
            //선택된 아이템의 인덱스를 저장한다.
            for (int i = 0; i < count; i++) {
                // Indices are collected in ascending order; the dialog opens only when at least
                // one item is checked.
                if( errorList.get(i).mChecked)
                    selectedItems.add(i);
            }

            //선택된 아이템의 개수가 있을경우 삭제하시겠냐는 dialog를 보여준다.
            if(selectedItems.size() > 0)
                showItemDeleteDialog(selectedItems);
            break;
        default:
            break;
        }
    }
}
