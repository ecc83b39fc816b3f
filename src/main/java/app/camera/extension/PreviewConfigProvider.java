/*
 * Builds a CameraX preview config each time getConfig is called. getConfig makes a new
 * Preview.Builder, configure stores the mode and the extender's preview resolutions and disables
 * high resolution, and the builder's use-case config is returned.
 */
package app.camera.extension;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.Preview;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ConfigProvider;

/**
 * 预览用相机配置项提供类
 */
public class PreviewConfigProvider implements ConfigProvider<PreviewConfig> {

    /**
     * Package-visible key holding the mode in the built preview config; its name string differs
     * from the capture key, so the two modes are stored under separate options.
     */
    static final Config.Option<Integer> modeKey =
            Config.Option.create("camerax.extensions.previewConfigProvider.mode", Integer.class);

    private final int mode;
    private final ExtenderInterface extender;


    public PreviewConfigProvider(int mode, @NonNull ExtenderInterface extender) {
        this.mode = mode;
        this.extender = extender;
    }

    /**
     * The list from the extender is passed through as returned, without a null or empty check
     * here.
     */
    void configure(@NonNull Preview.Builder builder, int mode,
            @NonNull ExtenderInterface extender) {
        builder.getMutableConfig().insertOption(PreviewConfigProvider.modeKey, mode);
        builder.setSupportedResolutions(extender.getSupportedPreviewOutputResolutions());
        builder.setHighResolutionDisabled(true);
    }

    @NonNull
    @Override
    public PreviewConfig getConfig() {
        Preview.Builder builder = new Preview.Builder();
        configure(builder, mode, extender);
        return builder.getUseCaseConfig();
    }
}
