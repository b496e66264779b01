/*
 * Displays a health plan's sample card image, which makeIntent passes in as a string extra and
 * onCreate decodes to a bitmap with ImageUtils. The close button finishes the activity, and no up
 * arrow is offered.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shows the sample insurance card of a health plan, so the member can find the subscriber id on it.
 */
public class HealthPlanCardImageActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = HealthPlanCardImageActivity.class.getName();
    /**
     * Intent extra key shared by makeIntent, which writes it, and onCreate, which reads it.
     */
    private static final String CARD_IMAGE = "cardImage";

    /**
     * @param cardImage the card image of the health plan, base64 encoded
     */
    public static Intent makeIntent(final Context context, final String cardImage) {
        final Intent intent = new Intent(context, HealthPlanCardImageActivity.class);
        intent.putExtra(CARD_IMAGE, cardImage);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            // Hides the home icon. With no menu handler in this class, the member leaves through
            // the close button or system back.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.health_plan_card_image);

        final ImageView cardImageView = findViewById(R.id.health_plan_card_image);
        final String cardImage = getIntent().getStringExtra(CARD_IMAGE);
        // A missing or empty extra leaves the image view as the layout defines it. So does a
        // string for which ImageUtils returns a null bitmap; the screen then opens without
        // failing.
        if (!TextUtils.isEmpty(cardImage)) {
            final Bitmap bitmap = ImageUtils.generateDecodedImage(cardImage.getBytes());
            if (bitmap != null) {
                cardImageView.setImageBitmap(bitmap);
            }
        }

        final Button btnClose = findViewById(R.id.health_plan_card_image_close_btn);
        AccessibilityHelper.applyButtonBackground(this, btnClose, R.drawable.btn_blue_hi_contrast);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }
}
