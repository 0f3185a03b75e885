package l.m.c.f;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** The image loader a picture viewer is given: the local file behind a picture, and showing it in a view. */
public interface ImageViewerLoader {
    File getImageFile(Context context, Object uri);

    void loadImage(int placeHolder, Object uri, ImageView imageView);
}
