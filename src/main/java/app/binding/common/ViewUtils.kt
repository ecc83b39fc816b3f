/*
 * Extension helpers, exposed as static methods for Java callers, that set view state: enabled
 * flag, visibility, padding, backgrounds, bitmaps, Picasso-loaded images, scroll position, and
 * click and touch listeners. A null Boolean argument counts as false. Clicks pass through an Rx
 * stream whose subscription is added to a CompositeDisposable the caller supplies, so the caller
 * must clear it to stop listening. The only shared state is the last accepted click time, which
 * every view wired through setClick reads and updates.
 */
package app.binding.common

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.jakewharton.rxbinding2.internal.AnyToUnit
import app.util4.BitmapUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import image.CircleTransform
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable

@Suppress("unused")
object ViewUtils{

    // Time of the last accepted click, shared by every view using setClick; -1 until the first click
    private var lastClickTime: Long = -1

    @JvmStatic
    fun View.enabled(visible : Boolean?){
        // A null argument disables the view.
        isEnabled = visible ?: false
    }


    private fun scrollSmoothlyTo(scrollView: ScrollView, y: Int){
        scrollView.smoothScrollTo(0, y)
    }

    @JvmStatic
    fun View.padding(paddingStartInt: Int = 0, paddingTopInt: Int = 0, paddingEndInt: Int = 0, paddingBottomInt: Int = 0){
        setPadding(paddingStartInt, paddingTopInt, paddingEndInt, paddingBottomInt)
    }

    @JvmStatic
    fun View.placeVisible(visible: Boolean?){
        // Null or false uses INVISIBLE, so the view keeps its layout space, unlike visible, which
        // uses GONE.
        visibility = if(visible ==true) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    fun ScrollView.scrollToY(y: Int){
        // The smooth scroll is posted to run 300 ms later through the view's message queue, always
        // with x = 0.
        postDelayed({scrollSmoothlyTo(this, y)}, 300)
    }

    @JvmStatic
    fun View.setBackgroundBitmap(bitmap: Bitmap){
        background = BitmapDrawable(resources, bitmap)
    }

    @JvmStatic
    fun ImageView.setBitmapImage(image: Bitmap?){
        image?.let {
            setImageBitmap(it)
        }
    }

    @JvmStatic
    fun View.setClick(event: ()->Unit, disposable:CompositeDisposable){
        // throttleFirst drops clicks within 300 ms of an earlier one on this view. The filter then
        // checks lastClickTime, which all views share: a click at t=1000 on one view blocks a
        // click at t=1200 on another, but one at t=1301 passes. doAfterNext records the time only
        // after event() has run. Errors are printed.
        RxView.clicks(this).map(AnyToUnit)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .map {System.currentTimeMillis()}
                .filter{lastClickTime < 0|| (it - lastClickTime > 300)}
                .doAfterNext{lastClickTime = it}
                .subscribe({
                    event()
                }, {
                    it.printStackTrace()
                })
                .addTo(disposable)
    }

    @JvmStatic
    fun ScrollView.setFullScroll(focus: Int){
        // A focus of 0 skips scrolling. Any other value goes to fullScroll as a direction such as
        // View.FOCUS_DOWN.
        if(focus != 0){
            fullScroll(focus)
        }
    }

    @JvmStatic
    fun ImageView.setImageBitmapRounded(bitmap: Bitmap, radius: Float = 0f){
        val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        drawable.cornerRadius = radius
        // The rounded drawable is set as the background, not as the image content.
        background = drawable
    }

    @JvmStatic
    fun ImageView.setImageUri(imageUri:String){
        // The failure and prepare callbacks do nothing, so the view keeps its current image while
        // loading or after a failed load.
        Picasso.get().load(Uri.parse(imageUri)).into(object: Target{
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                bitmap?.let { _bm ->
                    // Landscape images are rotated to portrait before being shown
                    val txImage = if(_bm.width > _bm.height){
                        BitmapUtils.rotateBitmap(_bm, 90, false)

                    }
                    else{
                        _bm
                    }

                    setImageBitmap(txImage)
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }
        })
    }

    @JvmStatic
    fun ImageView.setImageUrlCircle(imageUrl: String?, placeholder: Drawable){
        // A null or empty URL shows the placeholder without a request. The same placeholder is
        // shown while loading and on error.
        if(imageUrl==null || imageUrl.isEmpty()){
            setImageDrawable(placeholder)
        }
        else{
            Picasso.get()
                    .load(imageUrl)
                    .transform(CircleTransform())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(this)
        }
    }

    @JvmStatic
    fun View.setTouch(touchUp: (()->Unit)?, touchDown: (()->Unit)?, touchMove: (()->Unit)?){
        setOnTouchListener { v, event ->
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    touchDown?.invoke()
                }
                MotionEvent.ACTION_UP ->{
                    touchUp?.invoke()
                }
                MotionEvent.ACTION_MOVE ->{
                    touchMove?.invoke()
                }
                else ->{}
            }
            // Returning false leaves the event unconsumed, so the view's own click and touch
            // handling still receive it.
            false
        }
    }

    @JvmStatic
    fun View.visible(visible: Boolean?){
        // Null or false uses GONE, which removes the view from layout.
        visibility = if(visible ==true) View.VISIBLE else View.GONE
    }
}
