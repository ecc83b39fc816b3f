/*
 * Displays a number, a distance or a clock time as a row of up to six bitmaps, one per digit or
 * symbol, taken from the SDK image pool. initView inflates a layout of six ImageViews into this
 * LinearLayout, and setNum picks which bitmaps go into the leading slots and hides the rest
 * through setVisibleCount. Bitmap keys are built from the public imgName prefix, so it must be set
 * before setNum.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.KNImagePool;
import com.kakao.DortaLorSDK.KNSdkInstance;

public class KNImgNumView extends LinearLayout {
    /**
     * Selects how setNum lays out its value; the int values are only exposed through getValue.
     */
    public enum KNImgNumViewType {
        KNImgNumViewType_Number(0),
        KNImgNumViewType_Dist(1),
        KNImgNumViewType_Time(2);

        private int value;

        private KNImgNumViewType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * Key prefix for every bitmap: digits use imgName plus "_" plus the digit, symbols use "_km",
     * "_m", "_dot" and "_colon".
     */
    public String imgName = null;

    /**
     * Fixed at six slots, so any layout of digits plus symbols must fit in six images.
     */
    private ImageView[] imageViews = new ImageView[6];

    private int numValue = 0;
    private KNImgNumViewType numType = KNImgNumViewType.KNImgNumViewType_Number;

    public KNImgNumView(Context context) {
        super(context);

        initView(context);
    }

    public KNImgNumView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     *  @brief IMG Number View에 numValue를 표시한다.
     *  @param numValue 표시할 값
     *  @param viewType 표시할 값의 종류
     */
    public void setNum(int numValue, KNImgNumViewType viewType) {
        this.numValue = numValue;
        this.numType = viewType;

        // A negative value returns early after storing it, leaving the images from the previous
        // call on screen.
        if (this.imageViews == null || this.numValue < 0) {
            return;
        }

        int arrIdx = 0;
        int tempValue = this.numValue;
        KNImagePool imagePool = KNSdkInstance.getInstance().getKNImagePool();

        int num;
        switch (numType) {
            case KNImgNumViewType_Dist:
                // At 10000 metres and above the value is shown in whole kilometres; e.g. 12345
                // becomes 12, two digits fill slots 0 and 1 and the km image goes in slot 2.
                if (tempValue >= 10000) {    // >= 10km
                    tempValue /= 1000;
                    arrIdx = countDigits(tempValue);

                    setVisibleCount(arrIdx + 1);

                    // [0~9]+km
                    {
                        if (imageViews[arrIdx + 1 - 1] != null) {
                            imageViews[arrIdx + 1 - 1].setImageBitmap(imagePool.getBitmap(imgName + "_km"));
                        }
                    }

                    // [0~9][0~9]+
                    for (int i = arrIdx - 1; i >= 0; --i) {
                        num = tempValue % 10;
                        if (imageViews[i] != null) {
                            imageViews[i].setImageBitmap(imagePool.getBitmap(imgName + "_" + num));
                        }
                        tempValue /= 10;
                    }
                }
                else if (tempValue >= 1000) {    // 1 ~ 9.9km
                    setVisibleCount(4);

                    {
                        num = tempValue / 1000;
                        if (imageViews[arrIdx++] != null) {
                            imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_" + num));
                        }

                        if (imageViews[arrIdx++] != null) {
                            imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_dot"));
                        }

                        num = (tempValue / 100) % 10;
                        if (imageViews[arrIdx++] != null) {
                            imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_" + num));
                        }

                        if (imageViews[arrIdx++] != null) {
                            imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_km"));
                        }
                    }
                }
                else {                            // < 1km
                    // Below 1000 metres the digits are followed by an m image; e.g. 250 uses three
                    // digit slots plus the unit in slot 3.
                    arrIdx = countDigits(tempValue);

                    setVisibleCount(arrIdx + 1);

                    // [0~9]+m
                    {
                        if (imageViews[arrIdx + 1 - 1] != null) {
                            imageViews[arrIdx + 1 - 1].setImageBitmap(imagePool.getBitmap(imgName + "_m"));
                        }
                    }

                    // [0~9][0~9]+
                    for (int i = arrIdx - 1; i >= 0; --i) {
                        num = tempValue % 10;
                        if (imageViews[i] != null) {
                            imageViews[i].setImageBitmap(imagePool.getBitmap(imgName + "_" + num));
                        }
                        tempValue /= 10;
                    }
                }
                break;
            // The value is taken as minutes and shown as a 12-hour clock in five slots; e.g. 754
            // gives hour 12 % 12 = 0, shown as 12, and minute 34, so "12:34".
            case KNImgNumViewType_Time: {
                arrIdx = 0;
                setVisibleCount(5);

                int hour = tempValue / 60;
                int minute = tempValue % 60;

                hour = hour % 12;

                // Hour 0 is shown as 12, so midnight and noon read 12 rather than 00.
                if (hour == 0) {
                    hour = 12;
                }

                if (imageViews[arrIdx++] != null) {
                    // Hours below ten keep a leading zero image, since hour / 10 is 0 for them.
                    imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_" + hour / 10));
                }

                if (imageViews[arrIdx++] != null) {
                    imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_" + hour % 10));
                }

                if (imageViews[arrIdx++] != null) {
                    imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_colon"));
                }

                if (imageViews[arrIdx++] != null) {
                    imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_" + minute / 10));
                }

                if (imageViews[arrIdx++] != null) {
                    imageViews[arrIdx - 1].setImageBitmap(imagePool.getBitmap(imgName + "_" + minute % 10));
                }

            }
            break;
            default:
            // default shares this block, so any type not listed is drawn as a plain number with
            // one slot per digit.
            case KNImgNumViewType_Number: {
                arrIdx = countDigits(tempValue);

                setVisibleCount(arrIdx);

                for (int i = arrIdx - 1; i >= 0; --i) {
                    num = tempValue % 10;
                    if (imageViews[i] != null) {
                        imageViews[i].setImageBitmap(imagePool.getBitmap(imgName + "_" + num));
                    }
                    tempValue /= 10;
                }
            }
            break;
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot false and then calling addView makes the inflated root a
        // single child of this layout.
        View view = inflater.inflate(R.layout.kn_img_num_view, this, false);

        bindImageViews(view);

        addView(view);
    }

    private void bindImageViews(View view) {
        // The array index order follows the layout ids 01 to 06, which is the left-to-right order
        // setNum fills.
        imageViews[0] = (ImageView) view.findViewById(R.id.kn_img_num_view_img_01);
        imageViews[1] = (ImageView) view.findViewById(R.id.kn_img_num_view_img_02);
        imageViews[2] = (ImageView) view.findViewById(R.id.kn_img_num_view_img_03);
        imageViews[3] = (ImageView) view.findViewById(R.id.kn_img_num_view_img_04);
        imageViews[4] = (ImageView) view.findViewById(R.id.kn_img_num_view_img_05);
        imageViews[5] = (ImageView) view.findViewById(R.id.kn_img_num_view_img_06);
    }

    /**
     * Shows the first showCount slots and hides the rest with GONE so hidden slots take no space;
     * a slot that is INVISIBLE is left untouched.
     */
    private void setVisibleCount(int showCount) {
        if (imageViews == null) {
            return;
        }

        for (int i = 0; i < imageViews.length; i++) {

            if (imageViews[i] == null) {
                continue;
            }
            if (i < showCount) {
                if (imageViews[i].getVisibility() == View.GONE) {
                    imageViews[i].setVisibility(View.VISIBLE);
                }
            } else {
                if (imageViews[i].getVisibility() == View.VISIBLE) {
                    imageViews[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The do-while counts at least one digit, so 0 gives 1 and still occupies one slot.
     */
    private int countDigits(int value) {
        int count = 0;
        do {
            value /= 10;
            count++;
        } while (value > 0);
        return count;
    }
}
