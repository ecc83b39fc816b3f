/*
 * Builds a CameraX image-analysis config on each getConfig call from a new ImageAnalysis.Builder.
 * It offers the extender's analysis sizes under the YUV_420_888 format and, unlike the capture and
 * preview providers, stores no mode.
 */
package app.camera.extension;

import android.graphics.ImageFormat;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.impl.ImageAnalysisConfig;

import androidx.camera.core.impl.ConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析用相机配置项提供类
 */
public class YuvAnalysisConfigProvider implements ConfigProvider<ImageAnalysisConfig> {

    private final ExtenderInterface extender;

    public YuvAnalysisConfigProvider(@NonNull ExtenderInterface extender) {
        this.extender = extender;
    }

    @NonNull
    @Override
    public ImageAnalysisConfig getConfig() {
        ImageAnalysis.Builder builder = new ImageAnalysis.Builder();

        Size[] yuvAnalysisResolutions = extender.getSupportedYuvAnalysisResolutions();
        List<Pair<Integer, Size[]>> resolutions = new ArrayList<>();
        // A null or zero-length array leaves the list empty. An array of two sizes gives one
        // entry: YUV_420_888 paired with both sizes.
        if (yuvAnalysisResolutions != null && yuvAnalysisResolutions.length > 0) {
            resolutions.add(new Pair<>(ImageFormat.YUV_420_888, yuvAnalysisResolutions));
        }

        builder.setSupportedResolutions(resolutions);

        return builder.getUseCaseConfig();
    }
}
