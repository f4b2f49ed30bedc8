package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvalor.gpca2021.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import standin.camera.CameraFrame;

/**
 * Scans a code and returns it to the caller as zxing's scanner does: RESULT_OK with SCAN_RESULT
 * (the text) and SCAN_RESULT_FORMAT. With the SCAN_MODE extra "QR_CODE_MODE" only QR codes are
 * read. Back without a code gives RESULT_CANCELED.
 *
 * The camera's frame (standin.camera.CameraFrame, its stand-in) is taken and shown as the preview
 * each time the screen shows. Decoding is zxing's.
 */
public class XPQRScanner extends XPBase {

    private ImageView imgCameraFrame;
    private TextView txtScanStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(getIntent().getStringExtra("headerName"));
        imgCameraFrame = findViewById(R.id.imgCameraFrame);
        txtScanStatus = findViewById(R.id.txtScanStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bitmap frame = CameraFrame.take();
        imgCameraFrame.setImageBitmap(frame);
        Result result = frame == null ? null : decode(frame);
        if (result == null) {
            txtScanStatus.setText(R.string.scan_no_code);
            return;
        }
        Intent data = new Intent();
        data.putExtra("SCAN_RESULT", result.getText());
        data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private Result decode(Bitmap frame) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if ("QR_CODE_MODE".equals(getIntent().getStringExtra("com.google.zxing.client.android.SCAN.SCAN_MODE"))) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
