/*
 * Shows the activity_main_demo layout, looks up seven buttons in it and gives each one its own
 * click listener.
 */
package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvalor.gpca2021.R;

public class MainDEmoActivity extends AppCompatActivity {
    private Button btn_create_file;
    private Button btn_open_file;
    private Button btn_download_file;
    private Button open_folder;
    private Button download_image_media_location;
    private Button download_image_external;
    private Button download_image_internal;
    /**
     * Each lookup relies on the id existing in activity_main_demo. A missing id returns null, and
     * the matching setOnClickListener call then throws NullPointerException.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_demo);
        // findViewById is generic here, so the Button fields are assigned without the casts used
        // in the other screens.
        btn_create_file = findViewById(R.id.btn_create_file);
        btn_open_file = findViewById(R.id.btn_open_file);
        btn_download_file = findViewById(R.id.btn_download_file);
        open_folder = findViewById(R.id.open_folder);
        download_image_media_location = findViewById(R.id.download_image_media_location);
        download_image_external = findViewById(R.id.download_image_external);
        download_image_internal = findViewById(R.id.download_image_internal);

        btn_create_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_open_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_download_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        open_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        download_image_media_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        download_image_external.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        download_image_internal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
