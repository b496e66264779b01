/*
 * Shows the member's payment card on file and lets them open the add-card screen to pick or add
 * another. The factory puts the card list and the starting payment method into the fragment
 * arguments. When the view is created, a saved payment method is used in preference to the one in
 * the arguments. A successful result from the add-card screen replaces the shown method and
 * redraws it. The display method reads views from containerView, so it only works after the view
 * has been inflated.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.payment.AddCreditCardForPaymentActivity;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

public class PaymentInformationFragment extends TrackingFragment {
  private static final String LOG_TAG = PaymentInformationFragment.class.getName();
  private static final String CREDIT_CARD = "creditCard";
  private static final String PAYMENT_METHOD = "paymentMethod";
  /**
   * Request code for the add-card screen; onActivityResult only reacts when the result comes back
   * with this code.
   */
  private final static Integer ADD_PAYMENT_CREDIT_CARD = 3;
  private ArrayList<com.taldavo.android.member.entities.creditcard.CreditCard> creditCards;
  private View containerView;
  private PaymentMethod paymentMethod;

  /**
   * Always hides the info label. When paymentMethod is null, the card row and separator stay as
   * the layout declares them. An expired card hides the card row and shows a message built from
   * the last digits. Otherwise the row shows the type and last digits, for example a type of
   * "Visa" with digits "1234" gives "Visa - 1234", plus the matching card image. The add link is
   * also relabelled to offer a different card.
   */
  private void displayCreditCardOnFile () {
    TextView ccInfoLabel = containerView.findViewById(R.id.ccInfoLabel);
    ccInfoLabel.setVisibility(View.GONE);
    if (paymentMethod != null) {
      LinearLayout creditCardLayout = containerView.findViewById(R.id.credit_card_layout);
      TextView expiredText = containerView.findViewById(R.id.creditCardExpired);
      if (paymentMethod.getExpired()) {
        LogUtil.d(LOG_TAG, "credit card expired");
        String formattedExpiredText = Utils.formatString(getContext(), getString(R.string.credit_card_expired_text), paymentMethod.getLastDigits());
        expiredText.setText(formattedExpiredText);
        expiredText.setVisibility(View.VISIBLE);
        creditCardLayout.setVisibility(View.GONE);
      }
      else {
        creditCardLayout.setVisibility(View.VISIBLE);
        String cardText = paymentMethod.getType() + " - " + paymentMethod.getLastDigits();
        ((TextView) containerView.findViewById(R.id.ccText)).setText(cardText);
        ImageView ccImage = containerView.findViewById(R.id.ccImage);
        int imageId = EngagementUtils.getCreditCardImageByName(paymentMethod.getType());
        ccImage.setImageResource(imageId);
        expiredText.setVisibility(View.GONE);
        TextView addCardText = containerView.findViewById(R.id.addCreditCard);
        addCardText.setText(R.string.use_different_credit_card_text);
      }
      containerView.findViewById(R.id.creditCard_separator).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Both values travel in the arguments bundle so that onCreateView can read them back, including
   * after the fragment is recreated.
   */
  public static PaymentInformationFragment newInstance(PaymentMethod paymentMethod, ArrayList<CreditCard> creditCards) {
    PaymentInformationFragment fragment = new PaymentInformationFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(CREDIT_CARD, creditCards);
    bundle.putParcelable(PAYMENT_METHOD, paymentMethod);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.d(LOG_TAG, "on activity result called");
    // A cancelled or failed add-card result leaves the current method on screen unchanged.
    if (requestCode == ADD_PAYMENT_CREDIT_CARD && resultCode == Activity.RESULT_OK) {
      paymentMethod = data.getParcelableExtra(PAYMENT_METHOD);
      displayCreditCardOnFile();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    containerView = inflater.inflate(R.layout.payment_information_fragment, container, false);
    final Bundle arguments = getArguments();
    creditCards = arguments.getParcelableArrayList(CREDIT_CARD);
    // Saved state takes precedence because the arguments still hold the original method, not a
    // card chosen later through onActivityResult.
    if (savedInstanceState != null) {
      paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD);
    }
    else {
      paymentMethod = arguments.getParcelable(PAYMENT_METHOD);
    }
    final TextView addCreditCardText = containerView.findViewById(R.id.addCreditCard);
    addCreditCardText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the card list from the arguments on to the add-card screen.
        Intent intent = AddCreditCardForPaymentActivity.makeIntent(getContext(), creditCards);
        startActivityForResult(intent, ADD_PAYMENT_CREDIT_CARD);
      }
    });
    // Must come after containerView is inflated, because the display method looks up its views
    // there.
    displayCreditCardOnFile();
    getActivity().setTitle(getString(R.string.payment_info_settings_title));
    return containerView;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Saves the current method, which may be null, so onCreateView can restore it instead of the
    // argument value.
    outState.putParcelable(PAYMENT_METHOD, paymentMethod);
    super.onSaveInstanceState(outState);
  }
}
