/*
 * Shows an overlay offering six colour swatches plus camera and gallery buttons, and hands the
 * choice back to the calling activity through setResult. A colour pick returns type
 * RESULT_TYPE_COLOR with an int "color" extra and finishes at once. The camera and gallery buttons
 * launch other activities whose results return through onActivityResult as type RESULT_TYPE_IMAGE
 * with an "imageUri" extra. The camera path stores its output Uri in cameraImageUri before
 * launching, and onActivityResult reads that field back. Tapping the background or the close
 * button finishes with no result, and finish is overridden to skip the transition animation.
 */
package com.sylafen.KimGiSa.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.util.AppLaunchUtil;
import com.sylafen.KimGiSa.util.BeehiveButtonUtils;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.ToastUtil;

import java.io.File;

public class DestinationBeehiveEditActivity extends BaseNaviActivity {

    /**
     * Values of the "type" extra tell the caller which extra to read: 0 means an int under
     * "color", 1 means a Uri under "imageUri".
     */
    public static final int RESULT_TYPE_COLOR = 0;
    public static final int RESULT_TYPE_IMAGE = 1;

    /**
     * Request codes are matched in onActivityResult, so the two must stay distinct from each
     * other.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    public static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContentLayout(R.layout.activity_destination_beehive_edit);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_black_a70));
        setToolBarVisibility(false);

        View layoutBackground = findViewById(R.id.destination_beehive_edit_rl_background);
        ImageButton btnClose = (ImageButton) findViewById(R.id.destination_beehive_edit_btn_close);
        ImageButton btnCamera = (ImageButton) findViewById(R.id.destination_beehive_edit_btn_camera);
        ImageButton btnPicture = (ImageButton) findViewById(R.id.destination_beehive_edit_btn_picture);

        // These are parallel arrays: index i of buttonColorIds pairs with index i of
        // buttonColorValues, and the loop below reads six entries from each, so both need six
        // items in the same order.
        int buttonColorIds[] = {
                R.id.destination_beehive_edit_btn_color1,
                R.id.destination_beehive_edit_btn_color2,
                R.id.destination_beehive_edit_btn_color3,
                R.id.destination_beehive_edit_btn_color4,
                R.id.destination_beehive_edit_btn_color5,
                R.id.destination_beehive_edit_btn_color6
        };

        // The array is final so the anonymous listener below can capture it.
        final int buttonColorValues[] = {
                getResources().getColor(R.color.bg_grey5),
                getResources().getColor(R.color.bg_yellow1),
                getResources().getColor(R.color.bg_red1),
                getResources().getColor(R.color.bg_green1),
                getResources().getColor(R.color.bg_green2),
                getResources().getColor(R.color.bg_purple1),
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Background and close fall through to finish without setResult, so the caller
                // receives the default RESULT_CANCELED.
                switch (v.getId()) {
                    case R.id.destination_beehive_edit_rl_background:
                    case R.id.destination_beehive_edit_btn_close:
                        finish();
                        break;
                    case R.id.destination_beehive_edit_btn_color1:
                        setColorResult(Color.WHITE);
                        break;
                    case R.id.destination_beehive_edit_btn_color2:
                        setColorResult(buttonColorValues[1]);
                        break;
                    case R.id.destination_beehive_edit_btn_color3:
                        setColorResult(buttonColorValues[2]);
                        break;
                    case R.id.destination_beehive_edit_btn_color4:
                        setColorResult(buttonColorValues[3]);
                        break;
                    case R.id.destination_beehive_edit_btn_color5:
                        setColorResult(buttonColorValues[4]);
                        break;
                    case R.id.destination_beehive_edit_btn_color6:
                        setColorResult(buttonColorValues[5]);
                        break;
                    case R.id.destination_beehive_edit_btn_camera:

                        // Each capture targets the same TEMP.jpg name, so a new photo replaces the
                        // previous one; the plain concatenation expects the directory path to end
                        // with a separator.
                        String filePath = DestinationManager.getDestinationImagePath() + "TEMP.jpg";

                        // The Uri is kept in a field because onActivityResult for REQUEST_CAMERA
                        // returns this Uri rather than reading the returned intent.
                        cameraImageUri = Uri.fromFile(new File(filePath));

                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra("android.intent.extra.screenOrientation", 1)
                                .putExtra(android.provider.MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));

                        // Checks for a handler first and still catches ActivityNotFoundException
                        // at launch; both cases show the same toast and leave this screen open.
                        if (!AppLaunchUtil.isIntentAvailable(DestinationBeehiveEditActivity.this, cameraIntent)) {
                            ToastUtil.toast("카메라 캡쳐 기능을 지원하지 않는 기기 입니다.");
                        } else {
                            try {
                                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                            } catch (ActivityNotFoundException anfe) {
                                ToastUtil.toast("카메라 캡쳐 기능을 지원하지 않는 기기 입니다.");
                            }
                        }
                        break;
                    case R.id.destination_beehive_edit_btn_picture:
                        Intent pictureIntent = new Intent(Intent.ACTION_PICK);
                        // The picked image's Uri comes back as the result intent's data in
                        // onActivityResult.
                        pictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                        startActivityForResult(pictureIntent, REQUEST_PICK_IMAGE);
                        break;
                    default:
                        break;
                }
            }

            // This is shared by all six colour cases: it packs the type and colour into the result
            // and finishes so the caller gets the value immediately.
            private void setColorResult(int color) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("type", RESULT_TYPE_COLOR);
                resultIntent.putExtra("color", color);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        };

        // Camera and gallery buttons get a bordered background over a grey fill, while each swatch
        // below gets a solid fill of its own colour with the same corner radius.
        float cornerRadius = getResources().getDimension(R.dimen.layout_beehive_edit_btn_middle_radius);
        float strokeWidth = getResources().getDimension(R.dimen.layout_beehive_edit_btn_border_width);
        int solidColor = getResources().getColor(R.color.bg_grey3);

        BeehiveButtonUtils.setButtonBeehiveBorderTypeBackground(getResources(), btnCamera, cornerRadius, strokeWidth, solidColor);
        BeehiveButtonUtils.setButtonBeehiveBorderTypeBackground(getResources(), btnPicture, cornerRadius, strokeWidth, solidColor);

        // The bound of 6 must match the lengths of buttonColorIds and buttonColorValues.
        for (int i = 0; i < 6; i++) {
            ImageButton button = (ImageButton) findViewById(buttonColorIds[i]);
            button.setOnClickListener(onClickListener);
            BeehiveButtonUtils.setButtonBeehiveBackground(getResources(), button, cornerRadius, buttonColorValues[i]);
        }

        layoutBackground.setOnClickListener(onClickListener);
        btnClose.setOnClickListener(onClickListener);
        btnCamera.setOnClickListener(onClickListener);
        btnPicture.setOnClickListener(onClickListener);

    }

    /**
     * This is assigned only when the camera button is pressed and is read only in the
     * REQUEST_CAMERA branch of onActivityResult.
     */
    Uri cameraImageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results, such as backing out of the camera or gallery, skip setResult and finish,
        // so the picker stays open for another choice.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: {
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("type", RESULT_TYPE_IMAGE);
                    resultIntent.putExtra("imageUri", selectedImageUri);

                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            }
            case REQUEST_CAMERA: {

                if (resultCode == RESULT_OK) {

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("type", RESULT_TYPE_IMAGE);
                    // The camera's result intent is ignored here; the Uri is the one stored before
                    // the capture was launched.
                    resultIntent.putExtra("imageUri", cameraImageUri);

                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 disables the enter and exit animations, and overriding finish applies this
        // to every exit path: close, background, colour and image results.
        overridePendingTransition(0, 0);
    }

}
