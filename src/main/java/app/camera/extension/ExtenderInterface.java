package app.camera.extension;

import android.util.Pair;
import android.util.Size;

import java.util.List;

/**
 * 相机扩展的分辨率来源
 */
public interface ExtenderInterface {

    List<Pair<Integer, Size[]>> getSupportedPreviewOutputResolutions();

    List<Pair<Integer, Size[]>> getSupportedCaptureOutputResolutions();

    Size[] getSupportedYuvAnalysisResolutions();
}
