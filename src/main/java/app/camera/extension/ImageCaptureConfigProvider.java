/*
 * Builds a CameraX image-capture config each time getConfig is called. getConfig makes a new
 * ImageCapture.Builder, configure fills it with the stored mode, the extender's capture
 * resolutions and disabled high resolution, and the builder's use-case config is returned.
 */
package app.camera.extension;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.ImageCapture;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ConfigProvider;

/**
 * 拍摄用相机配置项提供类
 */
public class ImageCaptureConfigProvider implements ConfigProvider<ImageCaptureConfig> {

    /**
     * Package-visible key under which the mode int is stored in the built config, so code holding
     * that config can read the mode back by this key.
     */
    static final Config.Option<Integer> modeKey =
            Config.Option.create("camerax.extensions.imageCaptureConfigProvider.mode",
                    Integer.class);

    private final int mode;
    private final ExtenderInterface extender;


    public ImageCaptureConfigProvider(int mode, @NonNull ExtenderInterface extender) {
        this.mode = mode;
        this.extender = extender;
    }

    /**
     * Works from its parameters rather than the fields, and getConfig passes the fields; high
     * resolution is disabled whatever the mode.
     */
    void configure(@NonNull ImageCapture.Builder builder, int mode,
            @NonNull ExtenderInterface extender) {
        builder.getMutableConfig().insertOption(ImageCaptureConfigProvider.modeKey, mode);
        builder.setSupportedResolutions(extender.getSupportedCaptureOutputResolutions());
        builder.setHighResolutionDisabled(true);
    }

    @NonNull
    @Override
    public ImageCaptureConfig getConfig() {
        ImageCapture.Builder builder = new ImageCapture.Builder();
        configure(builder, mode, extender);
        return builder.getUseCaseConfig();
    }
}
