/*
 * Shows one image from the "url" intent extra, with a spinner that stays visible until Glide
 * reports a result. A "type" extra containing "gif" in any case sends the address to the GIF
 * loader; any other value, or no value, uses the still-image loader. Both listeners only hide the
 * spinner and return false.
 */
package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.utils.ImageUtils;

public class PhotoViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");
        ImageView imageView=findViewById(R.id.main_image_view);
        ProgressBar progressBar=findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // A null type falls through to the still-image branch. Because the check is a lowercase
        // substring test, values such as "image/gif" or "GIF" both choose the GIF loader.
        if (type!=null&&type.toLowerCase().contains("gif")){
            ImageUtils.displayGifImageFromUrl(PhotoViewerActivity.this,url,imageView,null, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false leaves Glide to finish the request its usual way, as it does
                    // in the other three callbacks.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }else {
            ImageUtils.displayImageFromUrl(PhotoViewerActivity.this,url,imageView,null, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }

    }
}
