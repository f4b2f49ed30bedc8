/*
 * Shows the user's QR code. Each time the fragment resumes, initBarcode reads the stored qr_code
 * string and, if it is non-empty, renders it through QRCodeEncoder at the smaller screen side. If
 * the string is empty, it hides the image and shows the not-available text instead. Both views are
 * looked up in onCreateView, which runs before onResume. A second path, generateBarcodeByNumber,
 * encodes a ":$"-joined profile string with ZXing and paints the BitMatrix pixel by pixel at the
 * image view's size.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.ui.HomeActivity;
import com.zenvalor.gpca2021.utils.QRCodeEncoder;
import com.zenvalor.gpca2021.utils.Utils;

public class MyQRCodeFragment extends XPFragment {

    private ImageView mBarcode;
    private HomeActivity mActInstance;
    private TextView txtBarcodeNotAvailable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActInstance = (HomeActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure is printed, leaving the image view with whatever it showed before.
        try {
            initBarcode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap takes the view's current width and height, so this needs a laid-out view. A zero
     * size makes Bitmap.createBitmap throw IllegalArgumentException, which the WriterException
     * catch does not handle.
     */
    private void generateBarcodeByNumber() {
        MultiFormatWriter writer = new MultiFormatWriter();
        String finaldata = getUserProfileString();
        try {
            BitMatrix matrix = writer.encode(finaldata,
                    BarcodeFormat.QR_CODE, mBarcode.getWidth(), mBarcode.getHeight());
            Bitmap mbitmap = Bitmap.createBitmap(mBarcode.getWidth(), mBarcode.getHeight(), Bitmap.Config.RGB_565);

            // i walks x and j walks y, matching BitMatrix.get(x, y) and setPixel(x, y); a set
            // module becomes black and every other pixel white.
            for (int i = 0; i < mBarcode.getWidth(); i++) {// width
                for (int j = 0; j < mBarcode.getHeight(); j++) {// height
                    mbitmap.setPixel(i, j, matrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            mBarcode.setImageBitmap(mbitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_code, container, false);
        System.out.println("QR code .." + mStore.get("qr_code", ""));

        mBarcode = (ImageView) root.findViewById(R.id.img_barcode_container);
        txtBarcodeNotAvailable = (TextView) root.findViewById(R.id.txtBarcodeNotAvailable);
        return root;
    }
    @SuppressLint("NewApi")
    private void initBarcode() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int WIDTH, HEIGHT;
        // Either branch yields WIDTH and HEIGHT as the default display's pixel size.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            display.getSize(size);
            WIDTH = size.x;
            HEIGHT = size.y;
        } else {
            WIDTH = display.getWidth();
            HEIGHT = display.getHeight();
        }

        // For example, a 1080x1920 display gives 1080, so the square code fits the narrow side.
        int smallerDimension = WIDTH < HEIGHT ? WIDTH : HEIGHT;
        // The store's default is "", so this is only an emptiness test on the saved code.
        if (!mStore.get("qr_code", "").equalsIgnoreCase("")) {
        	txtBarcodeNotAvailable.setVisibility(View.GONE);
        	mBarcode.setVisibility(View.VISIBLE);
            // The stored string is the encoded content, and smallerDimension is passed as the last
            // argument.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(""+mStore.get("qr_code", ""), null, "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), smallerDimension);
            try {
                mBarcode.setImageBitmap(qrCodeEncoder.encodeAsBitmap());
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
        	// With no stored code, only the not-available text is shown.
        	txtBarcodeNotAvailable.setVisibility(View.VISIBLE);
        	mBarcode.setVisibility(View.GONE);
            System.out.println("QR code not available..");
        }
    }
    /**
     * Each field is followed by ":$", so id 12, badge B7, name Ann, mobile 555 and user_type "1"
     * give "12:$B7:$Ann:$555:$v". Type "2" appends "e", and any other type appends nothing. If an
     * exception occurs during the join, "" is returned.
     */
    private String getUserProfileString() {
        String jString = "";
        try{
            final String COLON = ":$";
            jString = mActInstance.mStore.get("end_user_id", "") + COLON +
                    mActInstance.mStore.get("badge_number","") + COLON +
                    mActInstance.mStore.get("end_user_name","") + COLON +
                    mActInstance.mStore.get("end_user_mobile","") + COLON;
            if(mActInstance.mStore.get("user_type", "").equals("1")) {
                jString = jString + "v";
            } else if(mActInstance.mStore.get("user_type", "").equals("2")) {
                jString = jString + "e";
            }
            Log.d("getUserProfile===>", "jString getUserProfileString jString==>" + jString);
        } catch(Exception e){
            e.printStackTrace();
        }
        return jString;
    }
}
