package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;

/**
 * Shown when the payment page reports success (PaymentWebview). Extras: the serializable
 * "expoEntity" paid for and "payment_mode", which is stored under the same key.
 */
public class PaymentDoneActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result);
        Bundle extras = getIntent().getExtras();
        ExpoEntity expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");
        mStore.set("payment_mode", extras.getString("payment_mode"));
        TextView tvResult = (TextView) findViewById(R.id.tv_payment_result);
        tvResult.setText(getString(R.string.payment_done, expoEntity.getExpoName()));
    }
}
