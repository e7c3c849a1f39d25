/*
 * Glide ties each load to the context's lifecycle and replaces any earlier load into that view.
 */
package cn.dravilix.app.image.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images with Glide.
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
