package com.taldavo.android.member.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;

import com.taldavo.android.member.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Utility class containing helper methods for dealing with dynamic group keys, or invite codes.
 *
 */
public class GroupKeyHelper {

	/**
	 * Private helper to get a reference to a group key {@link EditText} by group key string.
	 * 
	 * @param context Valid Context reference.
	 * @param groupKeys The group keys ViewGroup (container).
	 * @param key The group key String to find
	 * @return The {@link EditText} corresponding to the given key.
	 */
    private static final EditText findBadGroupKeyViewByKey(Context context, ViewGroup groupKeys, String key) {
    	// Both sides are uppercased with the app's supported locale, so case differences do not
    	// hide a match. Every child must be an EditText or the cast fails. If the first field is
    	// not the bad key, it gets focus.
    	EditText groupKey = null;
    	// grab current locale to perform case-insensitive String comparison
    	Locale curLocale = Utils.getSupportedLocale(context);
    	
    	for (int i = 0; i < groupKeys.getChildCount(); i++) {
    		EditText view = (EditText) groupKeys.getChildAt(i);
    		if(view.getText().toString().toUpperCase(curLocale).equals(key.toUpperCase(curLocale)) ) {
    			groupKey = view;
    			break;
    		}
    		// focus the first
    		else if (i == 0) {
    			view.requestFocus();
    		}
    	}
    	
    	return groupKey;
    }
    
    /**
     * Extract the non-empty group keys from the set of EditText views.
     * @param groupKeys The group keys ViewGroup (container).
     * @return A String array containing all the group keys.
     */
    public static String[] getGroupKeys(ViewGroup groupKeys) {
    	List<String> keys = new ArrayList<String>();
    	for (int i = 0; i < groupKeys.getChildCount(); i++) {
    		EditText view = (EditText) groupKeys.getChildAt(i);
        	// Emptiness is checked before trimming, so a field holding only spaces adds an empty
        	// string.
        	if(view.getText().length() > 0) {
        		keys.add(view.getText().toString().trim());
        	}
        }

    	// Null, not an empty array, is returned when no field has text.
    	if(!keys.isEmpty()) {
    		return keys.toArray(new String[keys.size()]);
    	}
    	
    	return null;
    }

    /**
     * Flag which group keys had errors by setting the corresponding EditText fields' error text. 
     * @param context Valid Context reference.
     * @param groupKeys The group keys ViewGroup (container).
     * @param badGroupKeys An array of Strings containing all bad group keys.
     */
    public static void handleBadGroupKeys(Context context, ViewGroup groupKeys, String[] badGroupKeys) {	
    	// badGroupKeys must be non-null. A key with no matching field is skipped silently.
    	for (String key : badGroupKeys) {
    		EditText errorView = findBadGroupKeyViewByKey(context, groupKeys, key);
    		if (errorView != null) {
    			errorView.setError(context.getString(R.string.group_key_errorText));
    		}
		}
    }
    
    /**
     * Add a group key EditText field to the ViewGroup (container).
     * @param context Valid reference to a Context.
     * @param groupKeys The group keys ViewGroup (container).
     */
	public static void addGroupKeyEditText(Context context, ViewGroup groupKeys) {
		// create group key edittext with hint, set change listener then add to ViewGroup
		EditText edittext = new EditText(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.interline_margin_form);
		edittext.setLayoutParams(params);
		edittext.setHint(R.string.group_key_placeholderText);
		edittext.setMaxLines(1);
		edittext.setSingleLine();
		edittext.setTextAppearance(context, R.style.TextAppearance_TaldaVo_Medium);
		// The watcher appends a new field once the last one has text, so the container keeps an
		// empty trailing field for the next key.
		edittext.addTextChangedListener(new GroupKeyTextWatcher(context, groupKeys, edittext));
		// turn off spell check
		edittext.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		groupKeys.addView(edittext);
	}

	/**
	 * Add a group key EditText field to the ViewGroup (container) with a default text value.
	 * @param context Valid reference to a Context.
	 * @param groupKeys The group keys ViewGroup (container).
	 * @param defaultText Default text value that will be used to pre-populate the EditText container.
	 */
	public static void addGroupKeyEditText(Context context, ViewGroup groupKeys, String defaultText) {
		// create group key edittext with hint, set change listener then add to ViewGroup
		EditText edittext = new EditText(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.interline_margin_form);
		edittext.setLayoutParams(params);
		edittext.setHint(R.string.group_key_placeholderText);
		// The text is set before the watcher is attached. The prefill therefore neither appends an
		// empty field nor marks the watcher initialized.
		edittext.setText(defaultText);
		edittext.setMaxLines(1);
		edittext.setSingleLine();
		edittext.setTextAppearance(context, R.style.TextAppearance_TaldaVo_Medium);
		edittext.addTextChangedListener(new GroupKeyTextWatcher(context, groupKeys, edittext));
		// turn off spell check
		edittext.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		groupKeys.addView(edittext);
	}

	/**
	 * <b>Helper class</b><br>
	 * Watches the group key EditText field for changes. Will add a new group key EditText
	 * if the current field is valid (contains a key). Removes the current group key view
	 * if it is empty.
	 */
	private static class GroupKeyTextWatcher implements TextWatcher {
		private Context context;
		private ViewGroup groupKeys;
		private EditText view;
		/**
		 * This becomes true only after the field has held text, so a field that starts empty is
		 * not removed by a clear before any typing.
		 */
		private boolean initialized = false;
		
		public GroupKeyTextWatcher(Context context, ViewGroup groupKeys, EditText view) {
			this.context = context;
			this.groupKeys = groupKeys;
			this.view = view;
		}

		@Override
		public void afterTextChanged(Editable s) {
			int count = groupKeys.getChildCount();
			// Only the last child decides whether a field is appended, so editing a middle field
			// never adds one.
			final EditText lastEdittext = (EditText) groupKeys.getChildAt(count - 1);
			
			if(s.length() > 0) {
				// last one filled out, add another
				if(lastEdittext.getText().length() > 0) {
					addGroupKeyEditText(context, groupKeys);
				}
			} 
			else {
				// must always keep at least one group key view--
				// don't do anything if count == 1
				if(count > 1 && initialized) {
					// Removal needs count > 1 so the container always keeps at least one field.
					// After removeView, the child at the same index is the one that followed the
					// removed field, and it takes focus.
					int index = groupKeys.indexOfChild(view);
					// remove current view 
					groupKeys.removeView(view);
					View prevView = groupKeys.getChildAt(index);
					// focus the view that took the removed view's place
					prevView.requestFocus();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			if(s.length() > 0) {
				initialized = true;
			}
		}

	}
}
