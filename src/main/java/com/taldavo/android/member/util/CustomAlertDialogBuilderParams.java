/*
 * Holds everything a custom alert dialog shows in a Parcelable object, so the values can travel in
 * fragment arguments and survive the fragment being recreated. The build methods set the message
 * and the buttons together. The title setters keep only one title source, either text or a
 * resource id. The two width fractions are fixed.
 */
package com.taldavo.android.member.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The values of a {@link CustomAlertDialogFragment}: title, message, buttons and their text styles, whether it can
 * be cancelled, the message alignment and the width of the dialog as a fraction of the screen width on phones and
 * tablets. The dialog itself is made by {@link CustomAlertDialogBuilder} from these values.
 */
public class CustomAlertDialogBuilderParams implements Parcelable {

    private String titleText;
    private int titleResId;
    private String messageText;
    private int messageResId;
    private int positiveButtonResId;
    private int negativeButtonResId;
    private int positiveButtonTextStyleId;
    private int negativeButtonTextStyleId;
    private int messageTextAlignment;
    private boolean cancelable;
    /**
     * Both width fractions are final and never parcelled, so every instance, including one read
     * back from a parcel, has 0.85 for phones and 0.60 for tablets.
     */
    private final double widthScalingPhone = 0.85;
    private final double widthScalingTablet = 0.60;

    public CustomAlertDialogBuilderParams() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added or moved in
     * one method must be matched in the other, or values land in the wrong fields. Any nonzero
     * byte reads as cancelable.
     */
    protected CustomAlertDialogBuilderParams(Parcel in) {
        titleText = in.readString();
        titleResId = in.readInt();
        messageText = in.readString();
        messageResId = in.readInt();
        positiveButtonResId = in.readInt();
        negativeButtonResId = in.readInt();
        positiveButtonTextStyleId = in.readInt();
        negativeButtonTextStyleId = in.readInt();
        messageTextAlignment = in.readInt();
        cancelable = in.readByte() != 0;
    }

    /**
     * Sets up a dialog with a message and one button.
     */
    public void buildOneButtonDialog(String message, int buttonResId, boolean cancelable) {
        // A message resource id of 0 makes the text the message. A negative button id of 0 means
        // the fragment adds no negative button.
        setMessage(message, 0);
        setButtons(buttonResId, 0, cancelable);
    }

    /**
     * Sets up a dialog with a message from the resources and one button.
     */
    public void buildOneButtonDialog(int messageResId, int buttonResId, boolean cancelable) {
        // The text is set to null so that the fragment falls back to the resource id.
        setMessage(null, messageResId);
        setButtons(buttonResId, 0, cancelable);
    }

    /**
     * Sets up a dialog with a message, a positive and a negative button.
     */
    public void buildTwoButtonDialog(String message, int positiveButtonResId, int negativeButtonResId,
                                     boolean cancelable) {
        setMessage(message, 0);
        setButtons(positiveButtonResId, negativeButtonResId, cancelable);
    }

    private void setMessage(String messageText, int messageResId) {
        this.messageText = messageText;
        this.messageResId = messageResId;
    }

    private void setButtons(int positiveButtonResId, int negativeButtonResId, boolean cancelable) {
        this.positiveButtonResId = positiveButtonResId;
        this.negativeButtonResId = negativeButtonResId;
        this.cancelable = cancelable;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * The resource id is cleared because the fragment checks the text first. So setTitleText(null)
     * leaves the dialog with no title at all.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        this.titleResId = 0;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * The text is cleared because the fragment prefers non-null text, which would otherwise hide
     * this id.
     */
    public void setTitleResId(int titleResId) {
        this.titleText = null;
        this.titleResId = titleResId;
    }

    public String getMessageText() {
        return messageText;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public int getPositiveButtonResId() {
        return positiveButtonResId;
    }

    public int getNegativeButtonResId() {
        return negativeButtonResId;
    }

    public int getPositiveButtonTextStyleId() {
        return positiveButtonTextStyleId;
    }

    public void setPositiveButtonTextStyleId(int positiveButtonTextStyleId) {
        this.positiveButtonTextStyleId = positiveButtonTextStyleId;
    }

    public int getNegativeButtonTextStyleId() {
        return negativeButtonTextStyleId;
    }

    public void setNegativeButtonTextStyleId(int negativeButtonTextStyleId) {
        this.negativeButtonTextStyleId = negativeButtonTextStyleId;
    }

    /**
     * @return one of the {@code View.TEXT_ALIGNMENT_*} values for the message, 0 (inherit) by default
     */
    public int getMessageTextAlignment() {
        return messageTextAlignment;
    }

    public void setMessageTextAlignment(int messageTextAlignment) {
        this.messageTextAlignment = messageTextAlignment;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public double getWidthScalingPhone() {
        return widthScalingPhone;
    }

    public double getWidthScalingTablet() {
        return widthScalingTablet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleText);
        dest.writeInt(titleResId);
        dest.writeString(messageText);
        dest.writeInt(messageResId);
        dest.writeInt(positiveButtonResId);
        dest.writeInt(negativeButtonResId);
        dest.writeInt(positiveButtonTextStyleId);
        dest.writeInt(negativeButtonTextStyleId);
        dest.writeInt(messageTextAlignment);
        // The boolean is written as one byte, 1 or 0, which the parcel constructor turns back with
        // its nonzero test.
        dest.writeByte((byte) (cancelable ? 1 : 0));
    }

    /**
     * Bundle.getParcelable uses CREATOR to rebuild the params in the fragment's onCreateDialog.
     */
    public static final Creator<CustomAlertDialogBuilderParams> CREATOR = new Creator<CustomAlertDialogBuilderParams>() {
        @Override
        public CustomAlertDialogBuilderParams createFromParcel(Parcel in) {
            return new CustomAlertDialogBuilderParams(in);
        }

        @Override
        public CustomAlertDialogBuilderParams[] newArray(int size) {
            return new CustomAlertDialogBuilderParams[size];
        }
    };
}
