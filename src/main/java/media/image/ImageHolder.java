/*
 * Holds one android.media.Image and hands out either the image or its plane array on request.
 */
package media.image;

import android.media.Image;

final class ImageHolder {
    private final Image image;

    ImageHolder(Image image) {
        this.image = image;
    }

    final Image getImage() {
        return image;
    }

    final Image.Plane[] getPlanes() {

        return image.getPlanes();
    }
}
