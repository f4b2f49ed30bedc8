package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;

/**
 * Shown when the payment page reports that the payment did not go through (PaymentWebview).
 * Extra: the serializable "expoEntity" that was to be paid for.
 */
public class PaymentFailActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result);
        ExpoEntity expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");
        TextView tvResult = (TextView) findViewById(R.id.tv_payment_result);
        tvResult.setText(getString(R.string.payment_failed, expoEntity.getExpoName()));
    }
}
