/*
 * Lets the member choose which home-exam results to share, then passes the chosen ids to a
 * responder fragment. newInstance stores the device integration and the exam array in the
 * arguments, and onCreateView reads them back. With exams present it builds a multi-choice list;
 * with none it shares at once. The adapter marks every exam selected, and list clicks toggle those
 * same TytoExamData objects, which shareExamDataAndContinue later scans. That exam list is the
 * state shared between the UI and the share step, which adds a ShareExamDataResponderFragment over
 * android.R.id.content.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.entities.member.TytoExamData;
import com.taldavo.android.member.fragment.ShareExamDataResponderFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment for Tyto Home Exam Results introduction
 *
 */
public class TytoIntegrationExamDataFragment extends TrackingFragment {
	protected static final String LOG_TAG = TytoIntegrationExamDataFragment.class.getName();
	private static final String DEVICE_INTEGRATION_DATA = "deviceIntegrationData";
	private static final String EXAM_DATA_LIST = "examDataList";
	private static final String SHOW_PAIRED_TEXT = "showPairedText";
	/**
	 * Fixed-size list built in onCreateView from the arguments. Its elements carry the selected
	 * flag that the adapter and click listener set and the share step reads.
	 */
	private List<TytoExamData> examDataList;
	private DeviceIntegration deviceIntegrationData;

	private Button shareExamData;
	private ListView listView;
	private boolean showPairedText;
	private List<EditText> examDataEditTextList = new ArrayList<>();

	// Container Activity must implement this interface
	IntakeIntegrationExamDataListener mListener;

	/**
	 * @return TytoIntegrationExamDataFragment: Instance of fragment to be used
	 */
	public static TytoIntegrationExamDataFragment newInstance(final DeviceIntegration deviceIntegration,
	                                                          final TytoExamData[] examDataList,
	                                                          final boolean showPairedText) {
		// The arguments Bundle carries the inputs across fragment recreation. onCreateView reads
		// the exam array and device integration back under the same keys.
		final TytoIntegrationExamDataFragment fragment = new TytoIntegrationExamDataFragment();
		final Bundle args = new Bundle();
		args.putParcelableArray(EXAM_DATA_LIST, examDataList);
		args.putParcelable(DEVICE_INTEGRATION_DATA, deviceIntegration);
		args.putBoolean(SHOW_PAIRED_TEXT, showPairedText);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Called from onCreateView only when there is at least one exam, so the guard here repeats the
	 * caller's check.
	 */
	private void setupExamDataList() {
		if ((examDataList != null) && !examDataList.isEmpty()) {
			final List<TytoExamData> items = examDataList;
			String contentTypeDate = getString(R.string.tyto_details_startDate);
			final String contentTypeTime = getString(R.string.tyto_details_startTime);
			final String contentTypeAt = getString(R.string.tyto_details_at);
			// Creating the adapter sets every exam to selected. Each time the view is built, the
			// selection therefore resets to all-on before the checked states below are applied.
			final ExamDataListAdapter adapter = new ExamDataListAdapter(getContext(), items, contentTypeDate, contentTypeTime, contentTypeAt);
			listView.setAdapter(adapter);
			for (int i = 0; i < items.size(); i++) {
					// header - 1 (where we only happen to have 1, using i+1)
					if (items.get(i).isSelected()) {
						// Row 0 is the pinned header, so exam i sits at row i + 1. With three
						// exams, rows 1, 2 and 3 are checked.
						listView.setItemChecked(i + 1, true);
					}
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					// Position 0 gives the header item, which is left unchanged. Only content rows
					// flip their exam's selected flag, and that flag is what the share step reads.
					final ExamDataListAdapter.Item selection = adapter.getItem(position);

					if (selection.itemType == ExamDataListAdapter.CONTENT_TYPE) {
						if (selection.content.isSelected()) {
							selection.content.setSelected(false);
						} else {
							selection.content.setSelected(true);
						}
					}
					// Redraws the visible rows so they reflect the toggled flag.
					listView.invalidateViews();
				}
			});
		}
	}


	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		LogUtil.d(LOG_TAG, "onAttach called");
		try {
			// If the activity does not implement the listener, the cast fails and mListener stays
			// null.
			mListener = (IntakeIntegrationExamDataListener) activity;
		} catch (final ClassCastException e) {
			// Don't do anything
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		LogUtil.d(LOG_TAG, "onCreate called");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		LogUtil.d(LOG_TAG, "onCreateView called");
		getActivity().setTitle(R.string.your_visit_title);

		final View v = inflater.inflate(R.layout.tyto_integration_exam_data_fragment, container, false);

		final LinearLayout layout = v.findViewById(R.id.tyto_exam_data_layout);
		listView = v.findViewById(R.id.exam_data_list);
		// Multiple-choice mode lets each row keep its own checked state, independent of the
		// others.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		final Bundle args = getArguments();
		final Parcelable[] parcelables = args.getParcelableArray(EXAM_DATA_LIST);
		// A Parcelable[] cannot be cast to TytoExamData[], so its elements are copied into a typed
		// array. This relies on newInstance having stored a non-null array. Arrays.asList gives a
		// fixed-size list, which suits this code because entries are only read and flagged, never
		// added or removed.
		examDataList = Arrays.asList(Arrays.copyOf(parcelables, parcelables.length, TytoExamData[].class));
		deviceIntegrationData = args.getParcelable(DEVICE_INTEGRATION_DATA);

		if ((examDataList != null) && !examDataList.isEmpty()) {
			listView.setVisibility(View.VISIBLE);
			setupExamDataList();
		} else {
			// no exam data to share, just continue
			layout.setVisibility(View.GONE);
			// With an empty exam list, the share step runs with a zero-length id array, so the
			// member moves on without making a choice.
			shareExamDataAndContinue();
		}

		// Continue Button
		final Button shareExamData = v.findViewById(R.id.exam_data_continue_btn);

		// The continue button shares whatever is selected at the moment of the click.
		shareExamData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				shareExamDataAndContinue();
			}
		});
		return v;
	}

	/*
	* Method to handle callback
	 */

	public void onSendPairingCode() {
		LogUtil.d(LOG_TAG, "Pairing Code has been sent");
	}

	/*
	 * interface for Container Activity
	 */
	public interface IntakeIntegrationExamDataListener {
		void onIntakeIntegrationExamDataContinue();
	}

	/**
	 * Share the Exam data selection
	 */
	public void shareExamDataAndContinue() {
		LogUtil.d(LOG_TAG, "Share the exam data for the engagement");

		// The responder fragment is added rather than replaced, so this screen stays beneath it in
		// android.R.id.content.
		final FragmentTransaction ft = getFragmentManager().beginTransaction();
		String[] ids = null;
		if (examDataList != null) {
			// The id array is sized for every exam, filled from the front with the selected ones,
			// then trimmed. For example, with four exams where only the first and third are
			// selected, i ends at 2 and copyOf keeps two ids.
			ids = new String[examDataList.size()];
			int i = 0;
			// Iterate through list of check box and determine if they are selected.
			for (int j = 0; j < examDataList.size(); j++) {
				if (examDataList.get(j).isSelected() == true) {
					ids[i] = examDataList.get(j).getId();
					i++;
				}
			}
			// the selected ones only
			ids = Arrays.copyOf(ids, i);
		}

		// When examDataList is null, ids stays null, and null is what the responder receives.
		ft.add(android.R.id.content, ShareExamDataResponderFragment.newInstance(deviceIntegrationData, ids));

		ft.commit();

	}

	/**
	 * Adapter for the exam data list
	 *
	 */
	public static class ExamDataListAdapter extends BaseAdapter implements PinnedSectionListAdapter {

		/**
		 * Row types: HEADER_TYPE rows are the pinned section header and CONTENT_TYPE rows show one
		 * exam. VIEW_TYPE_COUNT must equal the number of types, which is two.
		 */
		private static int HEADER_TYPE = 0;
		private static int CONTENT_TYPE = 1;
		private static int VIEW_TYPE_COUNT = 2;
		private LayoutInflater layoutInflater;
		private List<TytoExamData> examDataItems;
		private Context context;
		private String dateText;
		private String timeText;
		private String atText;

		/**
		 * Only the enclosing fragment builds this adapter, and it passes its own examDataList.
		 * Flags set here are therefore visible to the fragment.
		 */
		private ExamDataListAdapter(final Context ctx, final List<TytoExamData> examDataItems, final String dateText, final String timeText, final String atText) {
			if (examDataItems != null) {
			// initialize all as 'checked'
				for (int i = 0; i < examDataItems.size(); i++) {
					examDataItems.get(i).setSelected(true);
				}
			}
			this.examDataItems = examDataItems;
			context = ctx;
			this.dateText = dateText;
			this.timeText = timeText;
			this.atText = atText;
			layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// One header row plus one row per exam. Three exams give a count of four; an empty
			// list gives zero and no header.
			int ret = 0;

			if (!examDataItems.isEmpty()) {
				ret += 1 + examDataItems.size(); // header
			}

			return ret;
		}

		@Override
		public Item getItem(final int position) {
			// start and end stay -1 for an empty list. Otherwise position 0 is the header, and
			// positions 1 to size map to the exam at position - 1; with three exams, position 3
			// returns the third exam. Any other position returns null.
			Item ret = null;
			int start = -1;

			int end = -1;

			if (examDataItems.size() > 0) {
				start = 0;
				end = examDataItems.size();
			}

			if (position == start) {
				ret = new Item(HEADER_TYPE, R.string.share_exam_data);
			} else if ((position > start) && (position <= end)) {
				ret = new Item(CONTENT_TYPE, examDataItems.get(position - 1));
			}

			return ret;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public int getItemViewType(final int position) {
			// Depends on getItem returning an item, so it must be called only for positions below
			// getCount.
			return getItem(position).itemType;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public boolean isItemViewTypePinned(final int viewType) {
			// Tells the pinned-section list which view type stays pinned while scrolling: only the
			// header.
			return (viewType == HEADER_TYPE);
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// ret starts as the recycled view and is replaced only when a new layout is inflated.
			View ret = convertView;

			final ExamDataListAdapter.Item item = getItem(position);
			ItemViewHolder holder = null;

			if (convertView != null) {
				// The tag set at inflation holds the ItemViewHolder, so a recycled row can skip
				// the findViewById lookups.
				holder = (ItemViewHolder) convertView.getTag();
			}

			if (item.itemType == HEADER_TYPE) {
				HeaderViewHolder headerholder = null;

				// A recycled row is reused only when its holder was made for the same row type.
				// Otherwise a fresh layout is inflated and tagged.
				if ((holder != null) && (holder.itemType == HEADER_TYPE)) {
					headerholder = holder.headerViewHolder;
				} else {
					ret = layoutInflater.inflate(R.layout.tyto_integration_exam_data_header, parent, false);
					headerholder = new HeaderViewHolder(ret);
					holder = new ItemViewHolder(headerholder);
					ret.setTag(holder);
				}
				headerholder.textViewHeader.setText(item.headerTextResId);
			} else if ((item != null) && (item.itemType == CONTENT_TYPE)) {
				ContentViewHolder contentHolder = null;
				if ((holder != null) && (holder.itemType == CONTENT_TYPE)) {
					contentHolder = holder.contentViewHolder;
				} else {
					ret = layoutInflater.inflate(R.layout.tyto_integration_exam_data_content, parent, false);
					contentHolder = new ContentViewHolder(ret);

					holder = new ItemViewHolder(contentHolder);
					ret.setTag(holder);
				}

				// Set exam data type
				contentHolder.contentText.setText(item.content.getType());

				final Date date = item.content.getDate();
				final String examDate = Utils.formatExamDataDateTime(context, date);
				final TimeZone timeZone = Utils.getMemberTimeZone(context);
				final String timeZoneForUser = Utils.formatMessageTimeZone(context, timeZone, timeText, date);
				// Upper-cases only the first character of the formatted date and keeps the rest.
				// examDate must be at least one character long, or substring throws.
				final String formattedDate = examDate.substring(0, 1).toUpperCase() + examDate.substring(1);
				// The row text is the capitalised date, then the localized "at" text, then the
				// time-with-zone string built from timeText.
				final String contentDateTime = formattedDate + atText + timeZoneForUser;

				final Spannable spannable = new SpannableString(contentDateTime);
				contentHolder.contentDate.setText(spannable);
			}


			return ret;
		}

		/**
		 * Row model. Header rows use headerTextResId and content rows use content; the other field
		 * keeps its default.
		 */
		class Item {
			public int itemType;
			public int headerTextResId;
			public TytoExamData content;

			public Item(final int itemType, final TytoExamData content) {

				this.itemType = itemType;
				this.content = content;
			}

			public Item(final int itemType, final int headerTextResId) {
				this.itemType = itemType;
				this.headerTextResId = headerTextResId;
			}
		}

		/**
		 * Tag object stored on each row view. It holds the holder for whichever layout the row was
		 * inflated from.
		 */
		class ItemViewHolder {
			public int itemType = HEADER_TYPE;
			public HeaderViewHolder headerViewHolder;
			public ContentViewHolder contentViewHolder;

			public ItemViewHolder(final HeaderViewHolder headerViewHolder) {

				this.headerViewHolder = headerViewHolder;
			}

			public ItemViewHolder(final ContentViewHolder contentViewHolder) {
				this.contentViewHolder = contentViewHolder;
			}
		}

		class HeaderViewHolder {
			public TextView textViewHeader;

			public HeaderViewHolder(final View convertView) {
				textViewHeader = convertView.findViewById(R.id.tyto_exam_data_header);
			}
		}

		class ContentViewHolder {

			public TextView contentText;
			public TextView contentDate;
			public ImageView checkImage;


			public ContentViewHolder(final View convertView) {
				checkImage = convertView.findViewById(R.id.exam_data_check);
				contentText = convertView.findViewById(R.id.exam_data_name);
				contentDate = convertView.findViewById(R.id.exam_data_time);

			}
		}

	}
}
