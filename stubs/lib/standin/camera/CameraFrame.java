/*
 * Stand-in for the device's camera, which cannot be had here. Not part of the app: a frame is the
 * picture file named by the system property gpca.camera, read anew at each take; without the
 * property or a readable picture there is no frame.
 */
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class CameraFrame {

    public static final String PROPERTY = "gpca.camera";

    private CameraFrame() {
    }

    /** The camera's current frame, or null. */
    public static Bitmap take() {
        String path = System.getProperty(PROPERTY);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
