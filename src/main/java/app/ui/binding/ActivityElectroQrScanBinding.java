package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

/**
 * Base binding of activity_electro_qr_scan: the camera preview, the punch-hole overlay and the top
 * bar with its flash and close buttons.
 */
public abstract class ActivityElectroQrScanBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView bgPunchHole;

  @NonNull
  public final LinearLayout containerQrScan;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final PreviewView preview;

  protected ActivityElectroQrScanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView bgPunchHole, LinearLayout containerQrScan,
      ImageView ivClose, ImageView ivFlash, PreviewView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgPunchHole = bgPunchHole;
    this.containerQrScan = containerQrScan;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.preview = preview;
  }

  @NonNull
  public static ActivityElectroQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, LayoutIds.activity_electro_qr_scan, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityElectroQrScanBinding bind(@NonNull View view) {
    return (ActivityElectroQrScanBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        LayoutIds.activity_electro_qr_scan);
  }
}
