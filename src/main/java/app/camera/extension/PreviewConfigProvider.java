package app.camera.extension;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.s_2;
import androidx.camera.core.t_2;

import config.AppContextHolder;

/**
 * 预览用相机配置项提供类
 */
public class PreviewConfigProvider implements AppContextHolder<s_2> {

    /**
     * Key that stores the constructor's mode in the config. Its name string differs from the one
     * used by ImageCaptureConfigProvider.
     */
    static final androidx.camera.core.impl.i_2.a_2<Integer> modeKey =
            androidx.camera.core.impl.i_2.a_2.create("camerax.extensions.previewConfigProvider.mode", Integer.class);

    private final int mode;
    private final ExtenderInterface extender;


    public PreviewConfigProvider(int mode, @NonNull ExtenderInterface extender) {
        this.mode = mode;
        this.extender = extender;
    }

    /**
     * Works only from its arguments, not the fields. Writes the mode, the extender's preview
     * resolutions and the high-resolution flag into the given builder.
     */
    void configure(@NonNull t_2.a_2 builder, int mode,
            @NonNull ExtenderInterface extender) {
        builder.getMutableConfig().insertOption(PreviewConfigProvider.modeKey, mode);
        builder.setSupportedResolutions(extender.getSupportedPreviewOutputResolutions());
        builder.setHighResolutionDisabled(true);
    }

    @NonNull
    @Override
    public s_2 getConfig() {
        t_2.a_2 builder = new t_2.a_2();
        // Each call starts from a new builder, so every returned config is built afresh.
        configure(builder, mode, extender);
        return builder.getUseCaseConfig();
    }
}
