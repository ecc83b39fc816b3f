package app.camera.extension;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.m_2;
import androidx.camera.core.n_2;

import config.AppContextHolder;

/**
 * 拍摄用相机配置项提供类
 */
public class ImageCaptureConfigProvider implements AppContextHolder<m_2> {

    /**
     * Key that stores the constructor's mode in the config. Its name string differs from the one
     * used by PreviewConfigProvider.
     */
    static final androidx.camera.core.impl.i_2.a_2<Integer> modeKey =
            androidx.camera.core.impl.i_2.a_2.create("camerax.extensions.imageCaptureConfigProvider.mode",
                    Integer.class);

    private final int mode;
    private final ExtenderInterface extender;


    public ImageCaptureConfigProvider(int mode, @NonNull ExtenderInterface extender) {
        this.mode = mode;
        this.extender = extender;
    }

    /**
     * Works only from its arguments, not the fields. Writes the mode, the extender's capture
     * resolutions and the high-resolution flag into the given builder.
     */
    void configure(@NonNull n_2.b_2 builder, int mode,
            @NonNull ExtenderInterface extender) {
        builder.getMutableConfig().insertOption(ImageCaptureConfigProvider.modeKey, mode);
        builder.setSupportedResolutions(extender.getSupportedCaptureOutputResolutions());
        builder.setHighResolutionDisabled(true);
    }

    @NonNull
    @Override
    public m_2 getConfig() {
        n_2.b_2 builder = new n_2.b_2();
        // Each call starts from a new builder, so every returned config is built afresh.
        configure(builder, mode, extender);
        return builder.getUseCaseConfig();
    }
}
