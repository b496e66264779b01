/*
 * Shows a dialog that explains which alarms are active, from an int array holding a flag for each
 * alarm index. newInstance stores the array in the arguments, and onCreateDialog reads it back. It
 * then walks the indices listed in the monitor_vidyo_alarms integer resource and, for each one,
 * appends the red explanation when the flag is 2 or the yellow one when it is 1. When nothing is
 * appended the no-alarms string is shown instead, and the OK button dismisses the dialog.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.AbsAlertDialogFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;

public class ExplainAlarmsDialogFragment extends AbsAlertDialogFragment {

    public static final String TAG = "ExplainAlarmsDialogFragment";

    private static final String ALARMS = "alarms";

    /**
     * onCreateDialog reads the array straight from getArguments(), so the fragment has to be
     * created through this method for the arguments to exist.
     */
    public static ExplainAlarmsDialogFragment newInstance(final int[] alarms) {

        final ExplainAlarmsDialogFragment explainAlarmsDialogFragment = new ExplainAlarmsDialogFragment();

        final Bundle args = new Bundle();
        args.putIntArray(ALARMS, alarms);
        explainAlarmsDialogFragment.setArguments(args);
        return explainAlarmsDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View v = dialog.getLayoutInflater().inflate(R.layout.explain_alarms_dialog_fragment, null);
        sizeDialogView(dialog, v, new CustomAlertDialogBuilderParams());

        final int[] alarms = getArguments().getIntArray(ALARMS);
        final TextView textView = v.findViewById(R.id.alarm_explanation);

        // Build up the message based on the localized red and yellow explanations
        final StringBuilder builder = new StringBuilder();
        final String[] red = getResources().getStringArray(R.array.alarm_red_explanations);
        final String[] yellow = getResources().getStringArray(R.array.alarm_yellow_explanations);

        // Only the indices listed in this resource are explained, and in this resource's order;
        // flags at any other index are ignored.
        final int[] vidyoAlarms = getResources().getIntArray(R.array.monitor_vidyo_alarms);

        if (vidyoAlarms.length > 0) {
            for (final int i : vidyoAlarms) {
                // A flag of -1 stands for an index beyond the passed array and matches neither
                // branch. Example: alarms {0, 2, 1} with listed indices {1, 2, 5} gives red[1],
                // then yellow[2], and index 5 is skipped.
                int flag = -1;
                if (i < alarms.length) {
                    flag = alarms[i];
                }
                // The length checks on red and yellow skip an alarm whose explanation array is
                // shorter than the index.
                if (flag == 2 && i < red.length) {
                    builder.append(red[i]);
                    builder.append("\n");
                } else if (flag == 1 && i < yellow.length) {
                    builder.append(yellow[i]);
                    builder.append("\n");
                }
            }
        }

        // The builder stays empty when no listed index carries a flag of 1 or 2.
        if (builder.length() > 0) {
            textView.setText(builder.toString());
        } else {
            textView.setText(R.string.no_alarms);
        }

        final Button ok = v.findViewById(R.id.ok_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ExplainAlarmsDialogFragment.this.dismiss();
            }
        });

        return dialog;
    }
}
