/*
 * Adapts Glide to the ImageViewerLoader interface. It fetches the source file for an image and
 * loads images into views at full size.
 */
package app.device.info;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import l.m.c.f.ImageViewerLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlideImageLoader implements ImageViewerLoader {
    @Override
    @Nullable
    public File getImageFile(@NotNull Context context, @NotNull Object uri) {
        try {
            // Blocks the calling thread until Glide has downloaded the file into its cache. Any
            // failure gives null.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void loadImage(int placeHolder, @NotNull Object url, @NotNull ImageView imageView) {
        // Shows the placeholder while loading. SIZE_ORIGINAL keeps the image at its source size
        // instead of scaling it to the view.
        Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(placeHolder).override(Target.SIZE_ORIGINAL)).into(imageView);
    }

}
