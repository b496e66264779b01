/*
 * Composes a secure message (new, reply or forward) from the provider, provider info, source
 * message, action type and mailbox type in the intent extras, titles the screen by action type
 * and, on first creation, hosts a NewMessageFragment in the content area. The fragment uses those
 * arguments to decide whether recipient and topic appear as fixed labels or as spinners. It adds a
 * NewMessageInfoResponderFragment to look up contacts, and the activity's onContactInfoUpdated
 * callback pushes the contacts into the fragment's spinner. Send hands the form to a
 * SendMessageInfoResponderFragment, and onEmailSent returns a result and closes the screen.
 * Attaching a photo first checks camera and storage permissions, then opens TakePhotoActivity or
 * EditPhotoActivity, whose results update the shared imageUri.
 */
package com.taldavo.android.member.activity.messages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.photo.EditPhotoActivity;
import com.taldavo.android.member.activity.photo.TakePhotoActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.contacts.Contacts;
import com.taldavo.android.member.entities.contacts.Recipient;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.provider.info.TopicType;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.NewMessageInfoResponderFragment;
import com.taldavo.android.member.fragment.SendMessageInfoResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * New message UI, which is used for a new message or for replying and forwarding a message
 */
public class NewMessageActivity extends BaseApplicationFragmentActivity implements NewMessageInfoResponderFragment.OnContactInfoUpdatedListener, SendMessageInfoResponderFragment.OnEmailSentListener,
        OnCancelNewMsgListener {
    private static final String LOG_TAG = NewMessageActivity.class.getName();
    private static final String NEW_MESSAGE_INFO_RESPONDER = "NewMessageInfoResponder";
    /**
     * Request code for the photo capture screen; the fragment's onActivityResult matches on it to
     * record a new attachment.
     */
    static final int ADD_PHOTO_REQUEST_CODE = 1003;
    /**
     * Request code for the photo edit screen; an OK result with this code clears the attachment.
     */
    static final int EDIT_PHOTO_REQUEST_CODE = 1004;
    /**
     * Used both when asking for permissions and when filtering onRequestPermissionsResult, so the
     * two must stay equal.
     */
    private static final int REQUEST_PERMISSIONS = 10;
    /**
     * Alias of the activity itself, used as the toast context in onEmailSent.
     */
    private final Context ctx = this;

    ProviderInfo providerInfo;
    /**
     * Extra key read from the launching intent; the nested fragment declares an equal constant for
     * its own argument bundle.
     */
    private static final String PROVIDER_INFO = "providerInfo";

    Provider provider = null;
    private static final String PROVIDER = "provider";

    /**
     * Set only on first creation; after re-creation it stays null, which is why
     * onContactInfoUpdated finds the fragment by container id instead.
     */
    NewMessageFragment fragment = null;
    private SecureMessage srcMsg = null;
    private String mailboxType = null;

    /**
     * This method is called when on screen Cancel is pressed.
     */
    @Override
    public void onCancelNewMessage() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED rather than
        // the send result code.
        finish();
    }

    @Override
    public void onContactInfoUpdated(Contacts contacts) {
        // Looked up by container id because the field may be null after re-creation while the
        // retained fragment is re-attached; a null contacts object is passed on as a null array,
        // which leaves only the placeholder row.
        NewMessageFragment newMessageFragment = (NewMessageFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        newMessageFragment.populateContactArrayAdpater(contacts != null ? contacts.getContacts() : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_message);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SecureMessage.ActionType actionType = null;

        // Any extra may be absent; with no extras at all every field stays null, which gives the
        // new-message title and a fragment with no preset recipient.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            provider = (Provider) bundle.getParcelable(PROVIDER);
            providerInfo = (ProviderInfo) bundle.getParcelable(PROVIDER_INFO);
            srcMsg = (SecureMessage) bundle.getParcelable("srcMsg");
            actionType = (SecureMessage.ActionType) bundle.getParcelable("actionType");
            mailboxType = bundle.getString("mailboxType");
        }

        // A null action type means a new message; an action type other than Reply or Forward sets
        // no title here.
        if (actionType == null) {
            setTitle(getResources().getString(R.string.composeMessage_title_new));
        } else if (actionType.equals(SecureMessage.ActionType.Reply)) {
            setTitle(getResources().getString(R.string.composeMessage_title_reply));
        } else if (actionType.equals(SecureMessage.ActionType.Forward)) {
            setTitle(getResources().getString(R.string.composeMessage_title_forward));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // On first creation both fragments are added in one transaction; on re-creation the
        // fragment manager restores them itself, so only a leftover contact-lookup responder is
        // removed, and the form adds a fresh one when it calls fetchContacts.
        if (savedInstanceState == null) {
            fragment = NewMessageFragment.newInstance(provider, providerInfo, srcMsg, actionType, mailboxType);
            transaction.add(android.R.id.content, fragment);
            // Headless fragment added by tag with no container, so it has no view on screen.
            transaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
        } else {
            LogUtil.d(LOG_TAG, "bundle not null");
            Fragment prev = fragmentManager.findFragmentByTag(NEW_MESSAGE_INFO_RESPONDER);
            if (prev != null) {
                LogUtil.d(LOG_TAG, "prev != null");
                transaction.remove(prev);
            }
        }
        // A single commit covers both branches, including the case where nothing was added or
        // removed.
        transaction.commit();
    }

    @Override
    public void onEmailSent(SecureMessage secureMessage) {
        // The encrypted id is read only for the log line.
        String messageId = secureMessage.getId().getEncryptedId();
        LogUtil.d(LOG_TAG, "Message is sent and id=" + messageId);
        Toast.makeText(ctx, "Message is sent", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();

        // The caller gets the source message's persistent id for a reply or forward, and null for
        // a new message.
        intent.putExtra("repliedMsgId", srcMsg != null ? srcMsg.getId().getPersistentId() : null);
        // Result code 12 is what the launching screen must check for to learn that a message was
        // sent.
        setResult(12, intent);

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button behaves like Back; super is still called so other items reach the default
        // handling.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Form fragment that holds the compose state (recipient, topic, attachment) in its fields and
     * reads them when Send is pressed; it is retained across configuration changes while its views
     * are rebuilt.
     */
    public static class NewMessageFragment extends TrackingFragment {
        private static final String LOG_TAG = NewMessageFragment.class.getName();

        Provider provider;
        SecureMessage srcMsg;
        String mailboxType;
        SecureMessage.ActionType actionType;
        ProviderInfo providerInfo;
        /**
         * Recipient used on send; set by the provider path, by the reply sender or by the contact
         * spinner, and null until one of these applies.
         */
        Contact chosenContact;
        /**
         * Raw array from the last contact update, kept so the touch listener can tell whether the
         * list was empty.
         */
        Contact[] contacts;
        /**
         * Topic used on send; set from the source message on reply or forward, or by the topic
         * spinner.
         */
        TopicType chosenTopicType;
        /**
         * Non-null while a photo is attached; it decides whether the attach button opens the
         * camera or the editor.
         */
        Uri imageUri;

        TextView txtPhoto = null, txtContact, txtTopic;
        EditText txtSubject, txtBody;
        LinearLayout btnPhotoAttach = null;
        ImageView btnPhotoInfo = null, addPhotoImage = null; // clicking btnPhotoInfo shows the photo disclaimer

        Spinner spinnerContacts, spinnerTopics;
        ContactArrayAdapter contactArrayAdapter;
        TopicArrayAdapter topicArrayAdapter;

        private static final String PROVIDER_INFO = "providerInfo";
        private static final String PROVIDER = "provider";

        /**
         * Packs every argument into the fragment's arguments bundle so that onCreateView can read
         * them again whenever its view is rebuilt.
         */
        static NewMessageFragment newInstance(Provider provider, ProviderInfo providerInfo, SecureMessage srcMsg, SecureMessage.ActionType actionType, String mailboxType) {
            NewMessageFragment fragment = new NewMessageFragment();

            Bundle args = new Bundle();
            args.putParcelable(PROVIDER, provider);
            args.putParcelable(PROVIDER_INFO, providerInfo);
            args.putParcelable("srcMsg", srcMsg);
            args.putParcelable("actionType", actionType);
            args.putString("mailboxType", mailboxType);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only OK results change the attachment; a cancelled capture or edit leaves the
            // current photo as it was.
            super.onActivityResult(requestCode, resultCode, data);
            LogUtil.d(LOG_TAG, "onActivityResult is called, requestCode=" + requestCode + ";resultCode=" + resultCode);

            if (requestCode == ADD_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                photoAdded(data.getData());
            } else if (requestCode == EDIT_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // An OK result from the edit screen is treated as removing the attachment.
                photoRemoved();
            }
        }

        /**
         * Add info related to a selected photo.
         *
         * @param picUri - pic's Uri
         */
        private void photoAdded(Uri picUri) {
            LogUtil.i(LOG_TAG, "photo uri" + picUri.toString());
            imageUri = picUri;
            addPhotoImage.setImageResource(R.drawable.ic_action_attachment);
            btnPhotoInfo.setVisibility(View.GONE);
            txtPhoto.setText(Utils.getNameFromUri(imageUri, getActivity().getContentResolver()));
        }

        /**
         * Returns the attachment row to its empty state and clears imageUri, so the next Send
         * carries no picture and the next attach tap opens the camera.
         */
        private void photoRemoved() {
            txtPhoto.setText(R.string.composeMessage_attachPhoto);
            addPhotoImage.setImageResource(R.drawable.ic_icon_camera);
            btnPhotoInfo.setVisibility(View.VISIBLE);
            imageUri = null;
        }

        /**
         * Requests permission for selected permissions
         *
         * @param permissionList List of permission strings
         */
        private void requestPermissions(List<String> permissionList) {
            if (permissionList != null && !permissionList.isEmpty()) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), REQUEST_PERMISSIONS);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps chosenContact, chosenTopicType, imageUri and the rest
            // across rotation; only the views are recreated.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.new_message_fragment, container, false);

            // Arguments are read on every view creation, so after a rotation these fields are
            // reset from the bundle.
            srcMsg = (SecureMessage) getArguments().getParcelable("srcMsg");
            actionType = (SecureMessage.ActionType) getArguments().getParcelable("actionType");
            provider = (Provider) getArguments().getParcelable(PROVIDER);
            providerInfo = (ProviderInfo) getArguments().getParcelable(PROVIDER_INFO);
            mailboxType = getArguments().getString("mailboxType");

            txtSubject = v.findViewById(R.id.subject);
            txtBody = v.findViewById(R.id.message_content);
            txtContact = v.findViewById(R.id.contact_name);
            txtTopic = v.findViewById(R.id.topic_name);

            //for recipient dropdown
            contactArrayAdapter = new ContactArrayAdapter(getActivity(), R.layout.form_filter_spinner_padleft);
            spinnerContacts = v.findViewById(R.id.contact_spinner);
            spinnerContacts.setAdapter(contactArrayAdapter);
            spinnerContacts.setOnItemSelectedListener(new ContactOnItemSelectedListener());

            //for topic dropdown
            topicArrayAdapter = new TopicArrayAdapter(getActivity(), R.layout.form_filter_spinner_padleft);
            spinnerTopics = v.findViewById(R.id.topictype_spinner);
            spinnerTopics.setAdapter(topicArrayAdapter);
            spinnerTopics.setOnItemSelectedListener(new TopicOnItemSelectedListener());

            // Three modes follow: a fixed provider recipient, reply or forward of a source
            // message, or a new message with a recipient spinner. providerInfo must be present in
            // the first mode because fetchContact reads its topic types.
            if (provider != null) { // recipient is the given provider
                fetchContact(provider);
                txtContact.setText(this.chosenContact.getDisplayName());
                txtContact.setVisibility(View.VISIBLE);
                spinnerContacts.setVisibility(View.GONE);

                populateTopicArrayAdpater(this.chosenContact);
            } else if (srcMsg != null) { //Reply or Forward a message
                txtTopic.setVisibility(View.VISIBLE);
                spinnerTopics.setVisibility(View.GONE);

                if (actionType.equals(SecureMessage.ActionType.Reply)) { // Reply a message
                    // When the sender is null, chosenContact stays null and Send reports the
                    // missing recipient.
                    this.chosenContact = srcMsg.getSender();
                    if (this.chosenContact != null) {
                        txtContact.setText(this.chosenContact.getDisplayName());
                        txtContact.setVisibility(View.VISIBLE);
                        spinnerContacts.setVisibility(View.GONE);
                    }

                    // Moves focus to the body and puts the cursor at its start.
                    if (txtBody.requestFocus())
                        txtBody.setSelection(0);
                } else { //Forward a message
                    this.chosenContact = null;
                    txtContact.setVisibility(View.GONE);
                    spinnerContacts.setVisibility(View.VISIBLE);
                    fetchContacts(this.provider);
                }

                // A missing original subject becomes an empty string before it is put into the
                // reply or forward subject format.
                String msgSubject = srcMsg.getSubject();
                if (msgSubject == null)
                    msgSubject = "";
                String newSubjectFormat = actionType.equals(SecureMessage.ActionType.Reply) ? getString(R.string.secureMessage_subject_reply) : getString(R.string.secureMessage_subject_forward);
                String newSubject = Utils.formatMessage(getContext(), newSubjectFormat, msgSubject);
                txtSubject.setText(newSubject);

                // The topic comes from the source message. A missing title shows the empty-topic
                // text while the key is copied as it is, and because the object is non-null the
                // topic check on Send passes.
                chosenTopicType = new TopicType();
                chosenTopicType.setTitle(srcMsg.getTopicType());
                if (chosenTopicType.getTitle() == null) {
                    chosenTopicType.setTitle((String) getResources().getText(R.string.msg_topic_type_empty));
                }
                chosenTopicType.setKey(srcMsg.getTopicTypeKey());
                txtTopic.setText(chosenTopicType.getTitle());
                txtTopic.setVisibility(View.VISIBLE);
                spinnerTopics.setVisibility(View.GONE);

                // The quoted original is built as HTML and converted to styled text for the
                // editor.
                String bodyText = getReplyOrFwdBody(srcMsg);
                txtBody.setText(Utils.fromHtml(bodyText));
            } else { // new message without a preset recipient
                txtContact.setVisibility(View.GONE);
                spinnerContacts.setVisibility(View.VISIBLE);
                populateTopicArrayAdpater(null);
                fetchContacts(this.provider);
            }

            // The send and cancel bar is made visible here.
            View btnLyt = v.findViewById(R.id.new_msg_send_cancel_container);
            btnLyt.setVisibility(View.VISIBLE);

            Button btn = v.findViewById(R.id.btn_right);
            btn.setText(R.string.composeMessage_button_send);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain newlines become <br/> before sending, so line breaks survive in the
                    // HTML body.
                    String subject = txtSubject.getEditableText().toString();
                    String bodyText = txtBody.getEditableText().toString();
                    bodyText = getHtmlBody(bodyText);

                    // Recipient is checked before topic: with neither chosen, only the recipient
                    // dialog appears.
                    if (chosenContact == null) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), "noRecipientDialog", R.string.readMessage_validationError_noRecipient);
                        LogUtil.d(LOG_TAG, "Error: Email message cannot be sent until the recipient is chosen");
                    } else if (chosenTopicType == null) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), "noTypeDialog", R.string.readMessage_validationError_noType);
                        LogUtil.d(LOG_TAG, "Error: Email message cannot be sent until the topic is chosen");
                    } else {
                        // The recipient goes to the send call by its encrypted id.
                        String recipient = chosenContact.getId().getEncryptedId();
                        String topicType = chosenTopicType == null ? "" : chosenTopicType.getKey();
                        sendEmail(recipient, subject, topicType, bodyText, imageUri, srcMsg, actionType);
                    }
                }
            });

            //cancel new message
            btn = v.findViewById(R.id.btn_left);
            btn.setText(R.string.btn_mail_cancel_display);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnCancelNewMsgListener) getActivity()).onCancelNewMessage();
                }
            });

            //Taking photo
            txtPhoto = v.findViewById(R.id.attachment_name);
            addPhotoImage = v.findViewById(R.id.attach_photo_image);
            btnPhotoInfo = v.findViewById(R.id.btn_attachment);
            btnPhotoAttach = v.findViewById(R.id.attach_photo);
            // The info icon records the tap with the event tracker and then shows the photo
            // disclaimer.
            btnPhotoInfo.setOnClickListener(view -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Attach a Photo");
                showAddPhotoDisclaimer();
            });
            // Attaching always goes through the permission check first, and that check opens the
            // camera or editor itself once nothing is missing.
            btnPhotoAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissions();
                }
            });

            return v;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            LogUtil.d(LOG_TAG, "onRequestPermissionsResult");

            // Finds the first permission not granted; permission stays null only when every result
            // is granted. For example, permissions CAMERA and READ_EXTERNAL_STORAGE with results
            // GRANTED and DENIED give READ_EXTERNAL_STORAGE, and no photo screen opens.
            if (requestCode == REQUEST_PERMISSIONS) {
                String permission = null; // null means that all permissions have been granted

                if (grantResults != null && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; ++i) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // Guards against a results array longer than the permissions array.
                            if (i < permissions.length) {
                                permission = permissions[i];
                            }

                            break;
                        }
                    }
                } else {
                    if (permissions.length > 0) {
                        permission = permissions[0];
                    }
                }

                if (permission == null) {
                    LogUtil.d(LOG_TAG, "onRequestPermissionsResult - all granted");

                    addOrEditPhoto();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        /**
         * Contact spinner adapter whose row 0 is a placeholder with no id; that row is disabled
         * and shows as an empty row in the drop-down.
         */
        public class ContactArrayAdapter extends ArrayAdapter<Contact> {
            int viewLayout;

            public ContactArrayAdapter(Context context, int textViewResourceId) {
                super(context, textViewResourceId);

                viewLayout = textViewResourceId;
            }

            @Override
            public boolean isEnabled(int position) {
                return position == 0 ? false : true;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            /**
             * Inflates a new row on each call without reusing convertView; the item is read
             * through the fragment's contactArrayAdapter field, which holds this adapter.
             */
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView;
                if (position == 0) {
                    rowView = inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                } else {
                    rowView = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
                    TextView text1 = rowView.findViewById(android.R.id.text1);
                    text1.setText(contactArrayAdapter.getItem(position).getDisplayName());
                }

                return rowView;
            }

            /**
             * Collapsed spinner view; it reuses convertView and shows the placeholder text while
             * position 0 is selected.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = convertView;

                if (rowView == null)
                    rowView = inflater.inflate(viewLayout, null);
                TextView text1 = rowView.findViewById(android.R.id.text1);
                text1.setText(this.getItem(position).getDisplayName());

                return rowView;
            }
        }

        /**
         * Topic spinner adapter that follows the same placeholder-at-row-0 rule as the contact
         * adapter.
         */
        public class TopicArrayAdapter extends ArrayAdapter<TopicType> {
            int viewResource;

            public TopicArrayAdapter(Context context, int r) {
                // The layout passed to super is fixed; the r argument is stored separately and
                // used by getView.
                super(context, R.layout.form_filter_spinner_padleft);
                viewResource = r;
            }

            @Override
            public boolean isEnabled(int position) {
                return position > 0 ? true : false;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            /**
             * Collapsed view; it shows the selected topic's title, or the placeholder title at
             * position 0.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = convertView;
                if (rowView == null)
                    rowView = inflater.inflate(viewResource, null);
                TextView text1 = rowView.findViewById(android.R.id.text1);
                text1.setText(this.getItem(position).getTitle());

                return rowView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView;
                if (position == 0) {
                    rowView = inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                } else {
                    rowView = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
                    TextView text1 = rowView.findViewById(android.R.id.text1);
                    text1.setText(topicArrayAdapter.getItem(position).getTitle());
                }

                return rowView;
            }
        }

        /**
         * With no photo the capture screen opens; with one attached the edit screen opens, and its
         * OK result removes the photo.
         */
        public void addOrEditPhoto() {
            if (imageUri == null) {
                addPhoto();
            } else {
                editPhoto();
            }
        }

        public void addPhoto() {
            startActivityForResult(new Intent(getActivity(), TakePhotoActivity.class), ADD_PHOTO_REQUEST_CODE);
        }

        public void checkPermissions() {
            // Collects only the missing permissions. If camera is granted and storage is not, only
            // storage is requested; if both are granted, the photo screen opens at once.
            List<String> permissionList = new ArrayList<>(2);

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissionList.isEmpty()) {
                requestPermissions(permissionList);
            } else {
                addOrEditPhoto();
            }
        }

        public void editPhoto() {
            Intent intent = new Intent(getActivity(), EditPhotoActivity.class);
            intent.putExtra("imageUri", imageUri);

            startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
        }

        /**
         * Builds the recipient locally from the provider with no lookup; its topic types come from
         * providerInfo, which must be non-null here.
         */
        public void fetchContact(Provider provider) {
            this.chosenContact = new Contact();
            this.chosenContact.setId(provider.getId());
            this.chosenContact.setFirstName(provider.getFirstName());
            this.chosenContact.setLastName(provider.getLastName());
            this.chosenContact.setTopicTypes(providerInfo.getTopicTypes());
        }

        public void fetchContacts(Provider provider) {
            // Replaces any earlier lookup responder so only one exists under the tag; the new
            // responder's contacts come back through the activity's onContactInfoUpdated.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            NewMessageInfoResponderFragment prev = (NewMessageInfoResponderFragment) fm.findFragmentByTag(NEW_MESSAGE_INFO_RESPONDER);
            if (prev != null) {
                trans.remove(prev);
            }

            trans.add(new NewMessageInfoResponderFragment(), NEW_MESSAGE_INFO_RESPONDER);
            trans.commit();
        }

        /**
         * Only newlines are converted: "Hi\nThanks" becomes "Hi<br/>Thanks", and other characters
         * are left unchanged.
         */
        public String getHtmlBody(String bodyText) {
            return bodyText.replace("\n", "<br/>");
        }

        /**
         * Builds the quoted original placed under a reply or forward. A system notification uses
         * the fixed system sender name instead of a sender name, and the divider marker in the
         * body is replaced by a dashed line.
         */
        public String getReplyOrFwdBody(SecureMessage srcMsg) {
            String senderLabel = srcMsg.isSystemNotification() ? this.getString(R.string.secureMessage_systemMessageSenderName) : srcMsg.getSender().getDisplayName();
            String msgSubject = srcMsg.getSubject();
            if (msgSubject == null)
                msgSubject = "";
            String bodyText = srcMsg.getBody().replace("#msgHorizontalDivider", "-------------------------------");
            StringBuilder recipientLabelBuilder = new StringBuilder();
            Recipient[] recipients = srcMsg.getRecipients();
            // Counts recipients whose user type is not PROVIDER. Two or more give the
            // multiple-recipients label. Otherwise all names are joined with ";", so a provider P
            // and a member M give "P;M", and the array must then hold at least one recipient.
            int nonProviders = 0;
            for (Recipient recipient : recipients) {
                if (!recipient.getUserType().equalsIgnoreCase("PROVIDER")) {
                    nonProviders++;
                }
            }

            if (nonProviders > 1) {
                recipientLabelBuilder.append(this.getString(R.string.secureMessage_multiple_recipients));
            } else {
                recipientLabelBuilder.append(recipients[0].getDisplayName());
                for (int i = 1; i < recipients.length; i++) {
                    recipientLabelBuilder.append(";").append(recipients[i].getDisplayName());
                }
            }

            String recipientLabel = recipientLabelBuilder.toString();
            // The timestamp is passed as a Date along with the other parts into the reply body
            // format, which is used for both reply and forward.
            Date date = new Date(srcMsg.getTimestamp());
            String bodyFormat = this.getString(R.string.secureMessage_bodyFormat_reply);
            return Utils.formatMessage(getContext(), bodyFormat, "-------------------------------", senderLabel, date, recipientLabel, msgSubject, bodyText);
        }

        /**
         * Keeps the raw array for the touch listener and fills the spinner with the placeholder
         * followed by providers that accept secure messages. For example, an accepting provider, a
         * non-accepting provider and a member give [placeholder, accepting provider].
         */
        public void populateContactArrayAdpater(Contact[] contacts) {
            this.contacts = contacts;
            if (contacts != null && contacts.length > 0) {
                contactArrayAdapter.clear();
                ArrayList<Contact> providers = new ArrayList<Contact>();
                for (Contact contact : contacts) {
                    // Null entries are skipped; a non-null contact must have a user type, since
                    // equalsIgnoreCase is called on it.
                    if (contact != null && contact.getUserType().equalsIgnoreCase("PROVIDER") && contact.isAcceptsSecureMessages()) {
                        providers.add(contact);
                    }
                }

                Contact defaultContact = new Contact();
                defaultContact.setDisplayName(this.getString(R.string.msg_recipient_label));
                contactArrayAdapter.add(defaultContact);
                if (!providers.isEmpty()) {
                    for (Contact contact : providers) {
                        contactArrayAdapter.add(contact);
                    }
                }
            } else {
                Contact defaultContact = new Contact();
                defaultContact.setDisplayName(this.getString(R.string.msg_recipient_label));
                contactArrayAdapter.add(defaultContact);
            }

            // Only an empty array, not null, locks the spinner and routes taps to the no-contacts
            // dialog.
            if (contacts != null && contacts.length == 0) {
                spinnerContacts.setClickable(false);
                spinnerContacts.setOnTouchListener(new ContactOnTouchListener());
            }
        }

        /**
         * Always starts with a placeholder topic. A null contact leaves the spinner disabled with
         * only that row, and in every case the spinner replaces the fixed topic label.
         */
        public void populateTopicArrayAdpater(Contact contact) {
            topicArrayAdapter.clear();
            TopicType defaultTopic = new TopicType();
            defaultTopic.setTitle(this.getString(R.string.msg_topic_type_label));
            topicArrayAdapter.add(defaultTopic);
            if (contact != null) {
                TopicType[] topicTypes = contact.getTopicTypes();
                if (topicTypes != null) {
                    for (TopicType topic : topicTypes) {
                        topicArrayAdapter.add(topic);
                    }
                }
                spinnerTopics.setEnabled(true);
            } else {
                spinnerTopics.setEnabled(false);
            }

            txtTopic.setVisibility(View.GONE);
            spinnerTopics.setVisibility(View.VISIBLE);
        }

        /**
         * Replaces any earlier send responder with one carrying the whole form, including this
         * fragment's mailboxType; its completion reaches the activity's onEmailSent.
         */
        public void sendEmail(String recipient, String subject, String topicType, String body, Uri pictureUri, SecureMessage srcMsg, SecureMessage.ActionType actionType) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            SendMessageInfoResponderFragment prev = (SendMessageInfoResponderFragment) fm.findFragmentByTag("SendMessageInfoResponder");
            if (prev != null) {
                trans.remove(prev);
            }

            trans.add(SendMessageInfoResponderFragment.newInstance(recipient, subject, topicType, body, pictureUri, srcMsg, actionType, mailboxType), "SendMessageInfoResponder");
            trans.commit();
        }

        public void showAddPhotoDisclaimer() {
            CustomAlertDialogFragment.showSimpleDialog(this.getActivity(), "error_unpaired", R.string.add_photo_disclaimer);
        }


        /**
         * Ignored when a fixed provider is the recipient. Selecting the placeholder, which also
         * happens when the list is first shown, has a null id and leaves chosenContact unchanged.
         */
        public class ContactOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (provider == null) {
                    Contact contact = contactArrayAdapter.getItem(pos);
                    if (contact.getId() != null) {
                        chosenContact = contact;
                        // Topics are reloaded for a new message but not for a forward, which keeps
                        // the source message's topic.
                        if (actionType == null || !actionType.equals(SecureMessage.ActionType.Forward)) {
                            populateTopicArrayAdpater(chosenContact);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // required to implement but nothing to implement.
            }
        }

        public class TopicOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the placeholder, so choosing it keeps the previous topic rather
                // than clearing it.
                if (pos > 0) {
                    chosenTopicType = topicArrayAdapter.getItem(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }

        /**
         * Installed only when an empty contact list arrives. On touch-down an empty list shows the
         * no-contacts dialog, disables the spinner and lets the touch through; a list refilled
         * later re-enables it. Any other touch opens the spinner by performClick and is consumed.
         */
        public class ContactOnTouchListener implements View.OnTouchListener {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (contacts.length == 0) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), "noContactsDialog", R.string.composeMessage_no_contacts);
                        spinnerContacts.setEnabled(false);
                        return false;
                    } else {
                        spinnerContacts.setEnabled(true);
                    }
                }

                spinnerContacts.performClick();

                return true;
            }
        }
    }
}
