/*
 * Implements the consumer operations of the SDK: enrollment, password and email recovery, profile
 * and dependent updates, health items, vitals, documents, visit reports, trackers and device
 * integration. Most asynchronous methods follow one path. They take an href from an SDK base link
 * or from a link on the passed entity, choose anonymous or user auth for it, and run Validator
 * precondition checks and any field validation. They then build a Retrofit service through
 * serviceFactory and enqueue a call whose callback reports to the caller's SDKCallback. Field
 * validation fills a caller-supplied map keyed by field name, and a non-empty map stops the
 * request. The nested check classes supply those preconditions.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.entity.SortOrder;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate;
import com.taldavo.sdk.entity.consumer.BaseConsumerUpdate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride;
import com.taldavo.sdk.entity.consumer.ConsumerUpdate;
import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;
import com.taldavo.sdk.entity.consumer.DeviceIntegration;
import com.taldavo.sdk.entity.consumer.DeviceIntegrationRequest;
import com.taldavo.sdk.entity.consumer.DocumentRecord;
import com.taldavo.sdk.entity.consumer.ExamDataRequest;
import com.taldavo.sdk.entity.consumer.HealthSummary;
import com.taldavo.sdk.entity.consumer.Notifications;
import com.taldavo.sdk.entity.consumer.RecoverEmailResponse;
import com.taldavo.sdk.entity.consumer.tracker.Tracker;
import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackersRequest;
import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment;
import com.taldavo.sdk.entity.enrollment.DependentEnrollment;
import com.taldavo.sdk.entity.health.Allergy;
import com.taldavo.sdk.entity.health.Condition;
import com.taldavo.sdk.entity.health.Medication;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl;
import com.taldavo.sdk.internal.entity.AuthenticationImpl;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKPasswordErrorImpl;
import com.taldavo.sdk.internal.entity.StateImpl;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.consumer.BaseConsumerUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerDetailsOverrideImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl;
import com.taldavo.sdk.internal.entity.consumer.ExamDataRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerDataPointEntryImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerEntryImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackersRequestImpl;
import com.taldavo.sdk.internal.entity.enrollment.ConsumerEnrollmentImpl;
import com.taldavo.sdk.internal.entity.enrollment.DependentEnrollmentImpl;
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl;
import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.visit.VitalsImpl;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ConsumerWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalTextBodyWrapper;
import com.taldavo.sdk.internal.network.FileAttachmentCallback;
import com.taldavo.sdk.internal.network.PasswordErrorCallback;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.StreamUtils;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.ConsumerManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request building relies on helpers inherited from BaseManager: anonymousAuth, userAuth,
 * userOrAnonymousAuth, endpoint, the multipart converters, reportValidationErrors and
 * serviceFactory.
 */
public class ConsumerManagerImpl extends BaseManager implements ConsumerManager {

    /**
     * The log tag is the name of the public ConsumerManager interface, not of this class, so every
     * log line written here is filed under the interface name.
     */
    private static final String TAG = ConsumerManager.class.getName();

    /**
     * The SDK is handed to BaseManager, and getSdk() returns it for base links, configuration,
     * application context, client key and device token lookups throughout this class.
     */
    public ConsumerManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<State> getEnrollmentStates(@NonNull Country country) {
        // getCountryWithStates resolves the passed country to one whose state list is filled in;
        // the passed instance is not read further. Only states flagged as legal residences are
        // kept, in their original order: for states [A legal, B not, C legal] the result is [A,
        // C].
        Country actualCountry = getSdk().getCountryWithStates(country);
        List<State> allStates = actualCountry.getStates();
        List<State> legalStates = new ArrayList<>();
        // A country without a state list yields an empty, mutable list rather than null, so
        // callers can iterate without a null check.
        if (allStates == null) return legalStates;
        for (State s : allStates) {
            if (s.isLegalResidence()) {
                legalStates.add(s);
            }
        }
        return legalStates;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getEnrollmentDisclaimer(@NonNull final SDKCallback<String, SDKError> callback) {
        AppLogger.debug(TAG, "getEnrollmentDisclaimer starting");
        // The disclaimer is fetched before any user exists, so the URL comes from the SDK's base
        // links and the request carries anonymous auth.
        String href = getSdk().getBaseLink("enrollmentDisclaimer").getUrl();
        ConfigurationAPI api = serviceFactory.getJsonApi(href, ConfigurationAPI.class);
        api.getLegalTextBody(anonymousAuth(), endpoint(href))
                .enqueue(new RestCallback<LegalTextBodyWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<LegalTextBodyWrapper> call, final Response<LegalTextBodyWrapper> response) {
                        // A present body is unwrapped to its legal text and delivered directly. A
                        // missing body, which Retrofit gives for non-2xx responses, falls through
                        // to RestCallback's own handling.
                        if (response.body() != null) {
                            callback.onResponse(response.body().getData().getLegalText(), null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void recoverEmail(@NonNull final String lastName,
                             @NonNull final SDKLocalDate dob,
                             @NonNull final SDKValidatedCallback<RecoverEmailResponse, SDKError> callback) {
        AppLogger.debug(TAG, "recoverEmail started");
        // Only the last name is checked locally. The dob is not validated here and is sent in its
        // toString form.
        final Map<String, String> validationErrors = new HashMap<>();
        if (TextUtils.isEmpty(lastName)) {
            validationErrors.put("lastName", "FIELD_REQUIRED");
        }
        // On any validation error the map is logged through reportValidationErrors and handed to
        // onValidationFailure. The method then returns without sending a request, so onResponse is
        // not called for this attempt.
        if (!validationErrors.isEmpty()) {
            reportValidationErrors("recoverEmail", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        // Email recovery also runs before sign-in, so it uses the base link and anonymous auth.
        String href = getSdk().getBaseLink("recoverEmail").getUrl();
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.recoverEmail(anonymousAuth(), endpoint(href), lastName, dob.toString())
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetPassword(@NonNull final String emailAddress,
                              @NonNull final String lastName,
                              @NonNull final SDKLocalDate dob,
                              @NonNull final SDKValidatedCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "resetPassword started");
        // Both fields are checked before returning. A caller who leaves email and last name empty
        // gets two entries, email and lastName, in one failure callback rather than one at a time.
        final Map<String, String> validationErrors = new HashMap<>();
        if (TextUtils.isEmpty(emailAddress)) {
            validationErrors.put("email", "FIELD_REQUIRED");
        }
        if (TextUtils.isEmpty(lastName)) {
            validationErrors.put("lastName", "FIELD_REQUIRED");
        }
        if (!validationErrors.isEmpty()) {
            reportValidationErrors("recoverEmail", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        String href = getSdk().getBaseLink("resetPassword").getUrl();
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // Email, last name and dob.toString() go to the resetPassword endpoint with anonymous
        // auth; a successful reply carries no result, hence the Void type.
        api.resetPassword(anonymousAuth(), endpoint(href), emailAddress, lastName, dob.toString())
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enrollConsumer(@NonNull final ConsumerEnrollment consumerEnrollment,
                               @NonNull final SDKValidatedCallback<Consumer, SDKPasswordError> callback) {
        // Convenience overload that delegates with acceptDisclaimer set to true and newConsumer
        // set to false.
        enrollConsumer(consumerEnrollment, true, false, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enrollConsumer(@NonNull final ConsumerEnrollment consumerEnrollment,
                               final boolean acceptDisclaimer,
                               final boolean newConsumer,
                               @NonNull final SDKValidatedCallback<Consumer, SDKPasswordError> callback) {

        AppLogger.debug(TAG, "enrollConsumer starting");
        final Map<String, String> validationErrors = new HashMap<>();
        // validateConsumerEnrollment both fills the map and logs it. A non-empty map here only
        // adds a warning with the error count before the caller's onValidationFailure.
        validateConsumerEnrollment(consumerEnrollment, validationErrors);
        if (!validationErrors.isEmpty()) {
            AppLogger.warn(TAG, "enrollConsumer validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        String href = getSdk().getBaseLink("enrollMember").getUrl();
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // The cast requires an enrollment object created by getNewConsumerEnrollment. Any other
        // ConsumerEnrollment implementation fails with ClassCastException before the request is
        // sent.
        api.enrollConsumer(anonymousAuth(), endpoint(href), (ConsumerEnrollmentImpl) consumerEnrollment)
                .enqueue(new PasswordErrorCallback<ConsumerWrapper>(callback) {
                    @Override
                    public void onResponse(Call<ConsumerWrapper> call, Response<ConsumerWrapper> response) {
                        // When the enrollment included a password, a sign-in with the same email,
                        // password and consumer auth key follows, and the caller only hears back
                        // after that sign-in finishes. Without a password, or when enrollment
                        // fails, the response goes through PasswordErrorCallback's default
                        // handling.
                        if (response.isSuccessful() && !TextUtils.isEmpty(consumerEnrollment.getPassword())) {
                            // if the enrollment included a password, authenticate after successful enrollment
                            final ConsumerImpl consumer = response.body().getData();
                            getSdk().authenticate(consumerEnrollment.getEmail(), consumerEnrollment.getPassword(), consumerEnrollment.getConsumerAuthKey(), new SDKCallback<Authentication, SDKError>() {
                                @Override
                                public void onResponse(Authentication auth, SDKError error) {
                                    // The consumer delivered is the one from the enrollment
                                    // response, not one fetched after sign-in. If sign-in returns
                                    // no authentication or returns an error, the caller gets null;
                                    // the sign-in error is cast to SDKErrorImpl and passed through
                                    // SDKPasswordErrorImpl.a into the error slot.
                                    if (auth != null && error == null) {
                                        callback.onResponse(consumer, null);
                                    } else {
                                        callback.onResponse(null, SDKPasswordErrorImpl.a((SDKErrorImpl) error));
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Throwable t) {
                                    // Transport failures of the sign-in step reach the same caller
                                    // callback through onFailure.
                                    callback.onFailure(t);
                                }
                            });
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void completeEnrollment(@NonNull Authentication authentication, @Nullable final State state, @Nullable final String password,
                                   @Nullable final String confirmPassword,
                                   @NonNull final SDKCallback<Consumer, SDKPasswordError> callback) {

        AppLogger.debug(TAG, "completeEnrollment started");
        // Completion is allowed only while the authentication still needs enrollment completion
        // and exposes a completeEnrollment link. Both checks run before the URL is read from that
        // link.
        Validator.validateAll(new AlreadyEnrolledCheck(authentication), new Validator.LinkSupportCheck((AbsSDKEntity) authentication, "completeEnrollment"));

        final String href = ((AbsSDKEntity) authentication).getLink("completeEnrollment").getUrl();
        final ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // DeviceInfo is built from the application context, so the OS version, device name and
        // model travel with the completion request alongside the SDK device token.
        DeviceInfo deviceInfo = new DeviceInfo(getSdk().getApplicationContext());
        // Arguments in order: client key, the consumer auth key held on AuthenticationImpl, a null
        // slot, the password, another null slot, the confirmation, the state code (null when no
        // state was given), then the device token and device details. Password and confirmation
        // may be null, and no local check compares them.
        api.completeEnrollment(anonymousAuth(), endpoint(href), getSdk().getClientKey(), ((AuthenticationImpl) authentication).getConsumerAuthKey(),
                null, password, null, confirmPassword, state != null ? state.getCode() : null, getSdk().getDeviceToken(),
                deviceInfo.getOsVersion(), deviceInfo.getDeviceName(), deviceInfo.getModel())
                .enqueue(new PasswordErrorCallback<AuthenticationWrapper>(callback) {
                    @Override
                    public void onResponse(final Call<AuthenticationWrapper> call, final Response<AuthenticationWrapper> response) {
                        // Success returns a fresh authentication, and the local variable of the
                        // same name shadows the method parameter, so the follow-up fetch uses the
                        // server's new authentication. getConsumer runs FullyEnrolledCheck on it,
                        // so this chain depends on that authentication no longer needing
                        // enrollment completion, which the debug line logs.
                        if (response.isSuccessful()) {
                            // once enrollment is complete, fetch the consumer entity
                            AuthenticationImpl authentication = response.body().getData();
                            AppLogger.debug(TAG, "attempted to authenticate - consumer is fully enrolled? " + !authentication.needsToCompleteEnrollment());
                            // ConsumerManagerImpl.this makes the outer manager the target of the
                            // call from inside the anonymous callback. A fetched consumer is
                            // passed on unchanged. On a null result the SDKError is cast to
                            // SDKErrorImpl and passed through SDKPasswordErrorImpl.a into the
                            // password-error slot.
                            ConsumerManagerImpl.this.getConsumer(authentication, new SDKCallback<Consumer, SDKError>() {
                                @Override
                                public void onResponse(Consumer result, SDKError error) {
                                    if (result != null) {
                                        callback.onResponse(result, null);
                                    } else {
                                        callback.onResponse(null, SDKPasswordErrorImpl.a((SDKErrorImpl) error));
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Throwable error) {
                                    callback.onFailure(error);
                                }
                            });

                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getConsumer(@NonNull Authentication authentication, @NonNull final SDKCallback<Consumer, SDKError> callback) {
        AppLogger.debug(TAG, "getConsumer starting");
        // Partially enrolled authentications are refused here; completeEnrollment is their path.
        // Unlike most calls in this class there is no AuthenticatedStringCheck, and the header
        // comes from userOrAnonymousAuth for the memberDetails link.
        Validator.validateAll(new FullyEnrolledCheck(authentication), new Validator.LinkSupportCheck((AbsSDKEntity) authentication, "memberDetails"));

        String href = ((AbsSDKEntity) authentication).getLink("memberDetails").getUrl();
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getConsumerDetails(userOrAnonymousAuth(href), endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshConsumer(@NonNull Consumer consumer, @NonNull final SDKCallback<Consumer, SDKError> callback) {
        AppLogger.debug(TAG, "refreshConsumer starting");

        // Refresh re-reads the consumer from its own href rather than from a named link. The only
        // precondition is that userAuth produced an authenticated string for that href.
        String href = ((ConsumerImpl) consumer).getHref();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getConsumerDetails(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateConsumer(@NonNull ConsumerUpdate consumerUpdate, @NonNull final SDKValidatedCallback<Consumer, SDKPasswordError> callback) {
        AppLogger.debug(TAG, "updateConsumer starting");
        // The update must come from getNewConsumerUpdate so that both casts hold. The consumer it
        // wraps supplies the href, so the update is sent to that consumer's own resource.
        ConsumerUpdateImpl mutableConsumer = (ConsumerUpdateImpl) consumerUpdate;
        ConsumerImpl consumer = (ConsumerImpl) mutableConsumer.getConsumer();
        String href = consumer.getHref();
        String auth = userAuth(href);
        // Three preconditions apply. The user must be authenticated, and the consumer must not be
        // a dependent, since dependents use updateDependent. For a consumer of type "HP", no
        // protected name, gender, dob, email, phone or address field may change unless that field
        // is editable.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new NotDependentCheck(consumer), new HpAddressChangeCheck(consumerUpdate));

        final Map<String, String> validationErrors = new HashMap<>();
        // Field validation runs only after the preconditions. When it finds errors it ends the
        // call with onValidationFailure and sends no request.
        validateConsumerUpdate(consumerUpdate, validationErrors);
        if (!validationErrors.isEmpty()) {
            AppLogger.warn(TAG, "updateConsumer validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // PasswordErrorCallback delivers server errors typed as SDKPasswordError, matching the
        // error type the callback declares.
        api.updateConsumer(auth, endpoint(href), mutableConsumer)
                .enqueue(new PasswordErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getHealthSummary(@NonNull Consumer consumer, @NonNull final SDKCallback<HealthSummary, SDKError> callback) {
        AppLogger.debug(TAG, "getHealthSummary starting");
        // Health summary follows this class's common read path. The healthSummary link on the
        // consumer gives the URL, and userAuth gives the header for it. An authenticated string
        // and link support are both checked before the request.
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("healthSummary").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "healthSummary"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getHealthSummary(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public DependentEnrollment getNewDependentEnrollment(@NonNull Consumer consumer) {
        // A new dependent enrollment is issued only for consumers whose type is not exactly "HP",
        // and it is built from that parent consumer.
        Validator.validateAll(new DtcConsumerCheck(consumer));
        return new DependentEnrollmentImpl(consumer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enrollDependent(@NonNull DependentEnrollment dependentEnrollment, @NonNull final SDKValidatedCallback<Consumer, SDKError> callback) {
        AppLogger.debug(TAG, "enrollDependent starting");
        // Dependent enrollment posts to a base link, not to a link on the parent. The parent is
        // given to DependentEnrollmentImpl when getNewDependentEnrollment creates it, and the cast
        // below requires that origin.
        String href = getSdk().getBaseLink("enrollDependent").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        final Map<String, String> validationErrors = new HashMap<>();
        // Dependent enrollment uses only the shared name, dob and gender rules, with
        // enrollment-level requirements.
        validateDependentEnrollment(dependentEnrollment, validationErrors);
        if (!validationErrors.isEmpty()) {
            AppLogger.warn(TAG, "enrollDependent validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.enrollDependent(auth, endpoint(href), (DependentEnrollmentImpl) dependentEnrollment)
                .enqueue(new RestCallback<DependentWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<DependentWrapper> call, Response<DependentWrapper> response) {
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependents(@NonNull Consumer consumer, @NonNull final SDKCallback<List<Consumer>, SDKError> callback) {
        AppLogger.debug(TAG, "getDependents started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("dependents").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "dependents"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getDependents(auth, endpoint(href))
                .enqueue(new RestCallback<DependentListWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(final Call<DependentListWrapper> call, final Response<DependentListWrapper> response) {
                        // Each returned dependent gets the parent's id as its proxy id before the
                        // result is passed on, so every entity in the delivered list points back
                        // to the consumer that asked for it. Unsuccessful responses skip this and
                        // go straight to the default handling.
                        if (response.isSuccessful()) {
                            List<ConsumerImpl> consumerImplList = response.body().getData();
                            for (ConsumerImpl dependent : consumerImplList) {
                                dependent.setProxyId(((ConsumerImpl) consumer).getId());
                            }
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addHealthDocument(@NonNull Consumer consumer, @NonNull UploadAttachment uploadAttachment, @NonNull final SDKValidatedCallback<DocumentRecord, SDKError> callback) throws IOException {
        AppLogger.debug(TAG, "addHealthDocument started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("addHealthDocumentRecord").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "addHealthDocumentRecord"));

        // validate attachment
        FileAttachmentImpl attachment = (FileAttachmentImpl) uploadAttachment;
        // The attachment must be the SDK's FileAttachmentImpl, as the cast above requires. All
        // checks add to one map so that several problems are reported together; the stream, name
        // and type are each required.
        Map<String, String> validationErrors = new HashMap<>();
        if (attachment.getInputStream() == null) {
            validationErrors.put("uploadAttachment.inputStream", "FIELD_REQUIRED");
        }
        if (uploadAttachment.getName() == null) {
            validationErrors.put("uploadAttachment.name", "FIELD_REQUIRED");
        }
        // The allowed list is compared with the lowercased type, so a type given as
        // Application/PDF matches an allowed entry application/pdf.
        if (uploadAttachment.getType() == null) {
            validationErrors.put("uploadAttachment.type", "FIELD_REQUIRED");
        } else if (!getSdk().getConfiguration().getMimeTypeAllowedList().contains(attachment.getType().toLowerCase())) {
            validationErrors.put("uploadAttachment", "FIELD_ATTACHMENT_TYPE_REJECTED");
        }

        // The whole stream is read into memory here, before the error check below, so it is
        // consumed even when validation then fails. A read error propagates as the IOException the
        // method declares.
        byte[] bytes = attachment.getInputStream() == null ? null : StreamUtils.readAll(attachment.getInputStream());
        // Size is compared in whole kilobytes using integer division, which rounds down. With a
        // limit of 1024, a file of 1,049,599 bytes gives 1024 and passes, while 1,049,600 bytes
        // gives 1025 and is rejected. This error uses the same uploadAttachment key as the type
        // rejection, so when both apply the size error replaces it.
        if (bytes != null && bytes.length / 1024 > getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB()) {
            validationErrors.put("uploadAttachment", "FIELD_ATTACHMENT_TOO_BIG");
        }

        if (!validationErrors.isEmpty()) {
            reportValidationErrors("addHealthDocument", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // The form parts are the file name and the bytes, then the linked visit's encrypted id
        // (null when no visit is set) and the comment (null when it is empty).
        api.addDocumentRecord(auth, endpoint(href),
                stringToMultipartBody(attachment.getName()),
                bytesToMultipartBody(bytes),
                uploadAttachment.getVisit() == null ? null : stringToMultipartBody(((VisitImpl) uploadAttachment.getVisit()).getId()
                        .getEncryptedId()),
                TextUtils.isEmpty(uploadAttachment.getComment()) ? null : stringToMultipartBody(uploadAttachment.getComment()))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getHealthDocumentRecords(@NonNull Consumer consumer, @Nullable SortOrder sortOrder, @NonNull final SDKCallback<List<DocumentRecord>, SDKError> callback) {
        AppLogger.debug(TAG, "getHealthDocumentRecords started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("healthDocumentRecords").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "healthDocumentRecords"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // A null sort order is passed to the API unchanged.
        api.getDocumentRecords(auth, endpoint(href), sortOrder)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getHealthDocumentRecordAttachment(@NonNull Consumer consumer, @NonNull DocumentRecord documentRecord, @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        AppLogger.debug(TAG, "getHealthDocumentRecordAttachment started");
        // The attachment URL lives on the document record's attachment reference rather than on
        // the consumer, so link support is checked on that reference. Its name becomes the file
        // name given to FileAttachmentCallback.
        AttachmentReferenceImpl attachmentReference = ((DocumentRecordImpl) documentRecord).a();
        String href = attachmentReference.getLink("getAttachment").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(attachmentReference, "getAttachment"));

        ConfigurationAPI api = serviceFactory.getJsonApi(href, ConfigurationAPI.class);
        api.getAttachment(auth, endpoint(href))
                .enqueue(new FileAttachmentCallback(callback, attachmentReference.getName()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeHealthDocumentRecord(@NonNull Consumer consumer, @NonNull DocumentRecord documentRecord, @NonNull final SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "removeHealthDocumentRecord started");
        AbsSDKEntity absDocRecord = (AbsSDKEntity) documentRecord;
        // note that this will be the HREF on the DocumentRecord entity, vs. a link
        String href = absDocRecord.getHref();
        // No link is looked up here, so only the authenticated-user check applies.
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.removeDocumentRecord(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addServiceKey(@NonNull Consumer consumer, @NonNull String serviceKey, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "addServiceKey started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        // The service key string is sent as given, with no local format check.
        String href = absConsumer.getLink("serviceKey").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "serviceKey"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.addServiceKey(auth, endpoint(href), serviceKey)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptDependentAccessRequest(@NonNull final DependentAccessRequestAnswer dependentAccessRequestAnswer, @NonNull List<Consumer> dependents, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "acceptDependentAccessRequest started");
        final AbsSDKEntity dependentAccessNotification = (AbsSDKEntity) dependentAccessRequestAnswer;
        String href = dependentAccessNotification.getLink("acceptDependentAccessRequest").getUrl();
        String auth = userAuth(href);
        // At least one dependent is required. The request names the dependents by encrypted id, in
        // the order of the given list.
        Validator.validateAll(new Validator.NonEmptyListCheck(dependents), new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(dependentAccessNotification, "acceptDependentAccessRequest"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        ArrayList<String> dependentIds = new ArrayList<>();
        for (Consumer dependent : dependents) {
            dependentIds.add(((AbsIdEntity) dependent).getId().getEncryptedId());
        }
        api.acceptDependentAccessRequest(auth, endpoint(href), dependentIds)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void declineDependentAccessRequest(@NonNull final DependentAccessRequestAnswer dependentAccessRequestAnswer, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "declineDependentAccessRequest started");
        final AbsSDKEntity dependentAccessNotification = (AbsSDKEntity) dependentAccessRequestAnswer;
        // Declining sends no dependent ids, only a request to the answer's decline link.
        String href = dependentAccessNotification.getLink("declineDependentAccessRequest").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(dependentAccessNotification, "declineDependentAccessRequest"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.declineDependentAccessRequest(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDependentAccess(@NonNull Consumer consumer, @NonNull String reenterPassword, @NonNull final SDKCallback<List<Consumer>, SDKError> callback) {
        AppLogger.debug(TAG, "requestDependentAccess started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("requestDependentAccess").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "requestDependentAccess"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // The consumer's own encrypted id is sent along with the re-entered password, which is not
        // checked locally.
        api.requestDependentAccess(auth, endpoint(href), ((AbsIdEntity) consumer).getId().getEncryptedId(), reenterPassword)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getAllergies(@NonNull Consumer consumer, @NonNull SDKCallback<List<Allergy>, SDKError> callback) {
        AppLogger.debug(TAG, "getAllergies started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        // Allergies, conditions and medications are each read from a same-named link on the
        // consumer, and the matching update methods below post to those same links.
        String href = absConsumer.getLink("allergies").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "allergies"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getAllergies(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getConditions(@NonNull Consumer consumer, @NonNull SDKCallback<List<Condition>, SDKError> callback) {
        AppLogger.debug(TAG, "getConditions started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("conditions").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "conditions"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getConditions(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getMedications(@NonNull Consumer consumer, @NonNull SDKCallback<List<Medication>, SDKError> callback) {
        AppLogger.debug(TAG, "getMedications started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("medications").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "medications"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getMedications(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getPastProviders(@NonNull Consumer consumer, @Nullable Integer limit, @NonNull SDKCallback<List<Provider>, SDKError> callback) {
        AppLogger.debug(TAG, "getPastProviders started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("pastProviders").getUrl();
        String auth = userAuth(href);
        // LimitCheck accepts null, which is passed through as is, or any value of zero or more. A
        // limit of -1 is refused before any request.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "pastProviders"),
                new LimitCheck(limit));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getPastProviders(auth, endpoint(href), limit)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependentAccessRequests(@NonNull Consumer consumer, @NonNull SDKCallback<DependentAccessRequestAnswer, SDKError> callback) {
        AppLogger.debug(TAG, "getDependentAccessRequests started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        // Access requests are read from the consumer's dependentAccessNotification link. The
        // answer object returned is where the accept and decline methods above look up their
        // links.
        String href = absConsumer.getLink("dependentAccessNotification").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "dependentAccessNotification"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getDependentAccessRequests(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getNotifications(@NonNull Consumer consumer, @NonNull SDKCallback<Notifications, SDKError> callback) {
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("notifications").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "notifications"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getNotifications(auth, endpoint(href))
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void searchMedications(@NonNull Consumer consumer, @NonNull String search, @NonNull SDKValidatedCallback<List<Medication>, SDKError> callback) {
        AppLogger.debug(TAG, "searchMedications started");
        // Medication search uses the base link and the ConfigurationAPI rather than a consumer
        // link, yet it still requires a signed-in user. An empty term gives FIELD_REQUIRED, and a
        // term of one or two characters, such as ab, gives FIELD_TOO_SHORT; only terms of three or
        // more characters are sent.
        String href = getSdk().getBaseLink("medicationSearch").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth));

        final Map<String, String> validationErrors = new HashMap<>();
        if (TextUtils.isEmpty(search)) {
            validationErrors.put("medicationSearch", "FIELD_REQUIRED");
        } else if (search.length() < 3) {
            validationErrors.put("medicationSearch", "FIELD_TOO_SHORT");
        }

        if (!validationErrors.isEmpty()) {
            reportValidationErrors("medicationSearch", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        ConfigurationAPI api = serviceFactory.getJsonApi(href, ConfigurationAPI.class);
        api.getMedications(auth, endpoint(href), search)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateConditions(@NonNull Consumer consumer, @NonNull List<Condition> conditions, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "updateConditions started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("conditions").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "conditions"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // Only conditions marked current are sent, with their numeric ids converted to decimal
        // strings. With three conditions of which two are current, two ids go out; if none is
        // current, an empty list is posted.
        List<String> declaredIds = new ArrayList<>();
        for (Condition condition : conditions) {
            if (condition.isCurrent()) {
                declaredIds.add(Long.toString(((ConsumerHealthItemImpl) condition).a()));
            }
        }
        api.updateConditions(auth, endpoint(href), declaredIds)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAllergies(@NonNull Consumer consumer, @NonNull List<Allergy> allergies, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "updateAllergies started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("allergies").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "allergies"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // Allergies use the same filtering as updateConditions, so non-current allergies are left
        // out of the posted list.
        List<String> declaredIds = new ArrayList<>();
        for (Allergy allergy : allergies) {
            if (allergy.isCurrent()) {
                declaredIds.add(Long.toString(((ConsumerHealthItemImpl) allergy).a()));
            }
        }
        api.updateAllergies(auth, endpoint(href), declaredIds)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateMedications(@NonNull Consumer consumer, @NonNull List<Medication> medications, @NonNull SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "updateMedications started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("medications").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "medications"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // Unlike conditions and allergies, medications are not filtered by a current flag and are
        // identified by encrypted id, so every item in the list is sent.
        List<String> declaredIds = new ArrayList<>();
        for (Medication med : medications) {
            declaredIds.add(((AbsIdEntity) med).getId().getEncryptedId());
        }
        api.updateMedications(auth, endpoint(href), declaredIds)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVitals(@NonNull Consumer consumer, @Nullable VisitContext vc, @NonNull SDKCallback<Vitals, SDKError> callback) {
        AppLogger.debug(TAG, "getVitals started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("vitals").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "vitals"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // A visit context is optional. Without one the id is null; otherwise a number read from
        // the context is sent as a decimal string.
        String visitContextId = vc != null ? Long.toString(((VisitContextImpl) vc).g()) : null;
        api.getVitals(auth, endpoint(href), visitContextId)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkConsumerExists(@NonNull String memberSearch, @NonNull final SDKCallback<Boolean, SDKError> callback) {
        // The existence check runs before sign-in, so it needs only an initialized SDK and uses
        // anonymous auth.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", getSdk().isInitialized()));
        String href = getSdk().getBaseLink("memberSearch").getUrl();
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.checkExists(anonymousAuth(), endpoint(href), memberSearch)
                .enqueue(new RestCallback<Void, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // The status code decides the answer. Any 2xx means the member exists and
                        // 404 means it does not, and both are delivered as a normal response.
                        // Other statuses, such as 500, go to the default error handling.
                        if (response.isSuccessful()) {
                            // member exists
                            callback.onResponse(true, null);
                        } else if (response.code() == 404) {
                            // member does not exist, 404 response
                            callback.onResponse(false, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateVitals(@NonNull Consumer consumer, @NonNull Vitals vitals, @Nullable VisitContext visitContext, @NonNull SDKValidatedCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "updateVitals started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("vitals").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "vitals"));

        final Map<String, String> validationErrors = new HashMap<>();
        // validateVitals logs its own errors, so this path only hands the map to
        // onValidationFailure and returns without a request.
        validateVitals(vitals, validationErrors);

        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        String visitContextId = visitContext != null ? Long.toString(((VisitContextImpl) visitContext).g()) : null;
        Double weightAdjusted = null;
        if (vitals.getWeight() != null) {
            weightAdjusted = vitals.getWeight();
        }
        // The visit context id is null when no context is given. The vitals go out as systolic,
        // diastolic, temperature and weight, any of which may be null.
        api.updateVitals(auth, endpoint(href), visitContextId, vitals.getSystolic(), vitals.getDiastolic(), vitals.getTemperature(), weightAdjusted)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitReports(@NonNull Consumer consumer, @Nullable SDKLocalDate date, @Nullable Boolean includesDate, final boolean isPurchasedService, @NonNull SDKCallback<List<VisitReport>, SDKError> callback) {
        AppLogger.debug(TAG, "getVisitReports started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("visitReports").getUrl();
        String auth = userAuth(href);

        // The report states always include Completed, and Expired and Deleted are added when
        // isPurchasedService is false. A purchased service therefore sends just {Completed};
        // otherwise the set has three entries.
        Set<String> states = new HashSet<>();
        states.add("Completed");

        if (!isPurchasedService) {
            states.add("Expired");
            states.add("Deleted");
        }

        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "visitReports"));
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // A null date is sent as null, otherwise the date's toString form is used, and
        // includesDate is passed through unchanged.
        api.getVisitReports(auth, endpoint(href), date != null ? date.toString() : null, includesDate, states)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitReportDetail(@NonNull Consumer consumer, @NonNull VisitReport visitReport, @NonNull SDKCallback<VisitReportDetail, SDKError> callback) {
        AppLogger.debug(TAG, "getVisitReportDetail started");
        // The detail link named data lives on the visit report itself, so the consumer argument
        // does not affect the URL.
        AbsSDKEntity absConsumer = (AbsSDKEntity) visitReport;
        String href = absConsumer.getLink("data").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "data"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getVisitReportDetail(auth, endpoint(href)).enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitReportAttachment(@NonNull Consumer consumer, @NonNull VisitReport visitReport, @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        AppLogger.debug(TAG, "getVisitReportAttachment started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) visitReport;
        String href = absConsumer.getLink("report").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "report"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);

        // The date for the file name is chosen in order: the report's raw date unless it equals
        // -1, else the scheduled start time, else the current time. The chosen Date's toString
        // form, in the device's default time zone, follows the resource prefix and an underscore.
        Date date = null;
        if (visitReport.getRawDate() != -1L) {
            date = new Date(visitReport.getRawDate());
        } else if (visitReport.getSchedule() != null) {
            long time = visitReport.getSchedule().getScheduledStartTime();
            date = new Date(time);
        }

        if (date == null) {
            date = new Date();
        }

        String filename = getSdk().getApplicationContext().getString(R.string.awsdk_visit_report_filename_prefix) +
                "_" + date;
        api.getVisitReportAttachment(auth, endpoint(href)).enqueue(new FileAttachmentCallback(callback, filename));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLegalResidence(@NonNull final Consumer consumer, @NonNull final State state, @NonNull final SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "setLegalResidence started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("legalResidence").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "legalResidence"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // The state code is sent. Only after a successful response is the state passed to the
        // consumer's a method, and this happens before the default handling notifies the caller.
        api.setLegalResidence(auth, endpoint(href), state.getCode())
                .enqueue(new RestCallback<Void, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            ((ConsumerImpl) consumer).a((StateImpl) state);
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptOutstandingDisclaimer(@NonNull final Authentication authentication, @NonNull final SDKCallback<Void, SDKError> callback) {
        AppLogger.debug(TAG, "acceptOutstandingDisclaimer started");
        AbsSDKEntity absAuth = (AbsSDKEntity) authentication;
        // Accepting needs an outstanding disclaimer on the authentication and the link for it. The
        // request sends true as the acceptance value, with user or anonymous auth chosen for the
        // link.
        Validator.validateAll(new OutstandingDisclaimerCheck(authentication),
                new Validator.LinkSupportCheck(absAuth, "outstandingDisclaimer"));

        String href = absAuth.getLink("outstandingDisclaimer").getUrl();
        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.acceptOutstandingDisclaimer(userOrAnonymousAuth(href), endpoint(href), true)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ConsumerEnrollment getNewConsumerEnrollment() {
        // Each call returns a new enrollment bound to the SDK, which callers fill in and pass back
        // to enrollConsumer.
        return new ConsumerEnrollmentImpl(getSdk());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateConsumerEnrollment(@NonNull ConsumerEnrollment consumerEnrollment, @NonNull Map<String, String> validationErrors) {
        // The enrollment-only rules run first: an accepted disclaimer, a present and well-formed
        // email, and a legal residence. The shared update and base rules then add to the same map,
        // where a later rule writing the same key, such as email, replaces the earlier message.
        if (!consumerEnrollment.isAcceptedDisclaimer()) {
            validationErrors.put("acceptedDisclaimer", "FIELD_INVALID_SELECTION");
        }

        if (TextUtils.isEmpty(consumerEnrollment.getEmail())) {
            validationErrors.put("email", "FIELD_REQUIRED");
        } else if (!TextUtils.isEmpty(consumerEnrollment.getEmail()) && !Validator.isValidEmail(consumerEnrollment.getEmail())) {
            validationErrors.put("email", "FIELD_INVALID_FORMAT");
        }

        if (consumerEnrollment.getLegalResidence() == null) {
            validationErrors.put("legalResidence", "FIELD_REQUIRED");
        }

        // Passing true makes dob and gender required, and it lets the address be required when the
        // configuration asks for it.
        validateUpdate(true, consumerEnrollment, validationErrors);
        reportValidationErrors("validateConsumerEnrollment", validationErrors);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ConsumerUpdate getNewConsumerUpdate(@NonNull Consumer consumer) {
        SystemConfigurationImpl config = (SystemConfigurationImpl) getSdk().getConfiguration();
        // The editable field names are copied into a new HashSet held by this update.
        Set<String> editableFields = new HashSet<>(config.a());
        return new ConsumerUpdateImpl(consumer, editableFields, getSdk());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateConsumerUpdate(@NonNull ConsumerUpdate consumerUpdate, @NonNull Map<String, String> validationErrors) {
        // Updates use the same rules as enrollment with isEnrollment set to false. Dob and gender
        // are therefore not required, and the address is validated as optional.
        validateUpdate(false, consumerUpdate, validationErrors);
    }

    private void validateUpdate(boolean isEnrollment, @NonNull AbsConsumerUpdate consumerUpdate, @NonNull Map<String, String> validationErrors) {
        // Email is checked for format only when present, so an empty email passes here; enrollment
        // adds its own required check.
        if (!TextUtils.isEmpty(consumerUpdate.getEmail()) && !Validator.isValidEmail(consumerUpdate.getEmail())) {
            validationErrors.put("email", "FIELD_INVALID_FORMAT");
        }

        // The first flag makes the address required only during enrollment when the configuration
        // demands it, and the second marks enrollment. The multi-country setting is passed along,
        // and errors are filed under the address key.
        Validator.validateAddress(isEnrollment && getSdk().getConfiguration().isConsumerAddressRequired(),
                isEnrollment, consumerUpdate.getAddress(), getSdk().getConfiguration().isMultiCountry(), validationErrors, "address");

        // The preferred locale is checked against the locales the SDK reports as supported.
        Validator.validatePreferredLocale(consumerUpdate.getPreferredLocale(), getSdk().getSupportedLocales(), validationErrors);

        validateBaseUpdate(isEnrollment, consumerUpdate, validationErrors);
        reportValidationErrors("validateConsumerUpdate", validationErrors);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public DependentUpdate getNewDependentUpdate(@NonNull Consumer consumer) {
        SystemConfigurationImpl config = (SystemConfigurationImpl) getSdk().getConfiguration();
        Set<String> editableFields = new HashSet<>(config.a());
        // Dependent updates get the same kind of copied editable set but, unlike consumer updates,
        // no SDK reference.
        return new DependentUpdateImpl(consumer, editableFields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateDependent(@NonNull DependentUpdate dependentUpdate, @NonNull final SDKValidatedCallback<Consumer, SDKError> callback) {
        AppLogger.debug(TAG, "updateDependent starting");
        DependentUpdateImpl absDependent = (DependentUpdateImpl) dependentUpdate;
        final ConsumerImpl consumer = (ConsumerImpl) absDependent.getConsumer();
        String href = consumer.getHref();
        String auth = userAuth(href);
        // Only dependents may be changed here. For dependents of type "HP", the name, gender and
        // dob fields must stay unchanged unless editable; email, phone and address are not checked
        // as they are for consumers.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new DependentCheck(consumer), new HpProtectedFieldsCheck(dependentUpdate));

        final Map<String, String> validationErrors = new HashMap<>();
        validateDependentUpdate(dependentUpdate, validationErrors);
        if (!validationErrors.isEmpty()) {
            AppLogger.warn(TAG, "updateDependent validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.updateDependent(auth, endpoint(href), absDependent)
                .enqueue(new RestCallback<DependentWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<DependentWrapper> call, Response<DependentWrapper> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            final ConsumerImpl dependent = response.body().getData();
                            // The returned dependent takes the parent id of the dependent being
                            // updated as its proxy id, matching what getDependents sets. A
                            // successful response without a body is passed on untouched.
                            dependent.setProxyId(consumer.getParentId());
                        }
                        super.onResponse(call, response);
                    }
                });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitReportDetail(@NonNull Consumer consumer, @NonNull String visitReport, @NonNull SDKCallback<VisitReportDetail, SDKError> callback) {
        AppLogger.debug(TAG, "getVisitReportDetail by ID started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        // This variant looks a report up by its id string through the consumer's
        // visitReportDataDeepLink link, for callers that hold only the id.
        String href = absConsumer.getLink("visitReportDataDeepLink").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "visitReportDataDeepLink"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.getVisitReportDetail(auth, endpoint(href), visitReport).enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitReportAttachment(@NonNull Consumer consumer, @NonNull String visitReport, @NonNull SDKCallback<FileAttachment, SDKError> callback) {
        AppLogger.debug(TAG, "getVisitReportAttachment by ID started");
        AbsSDKEntity absConsumer = (AbsSDKEntity) consumer;
        String href = absConsumer.getLink("visitReportPdfDeepLink").getUrl();
        String auth = userAuth(href);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "visitReportPdfDeepLink"));

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // With only an id there is no report date, so the file name is just the resource prefix,
        // without the underscore and date that the other variant adds.
        String filename = getSdk().getApplicationContext().getString(R.string.awsdk_visit_report_filename_prefix);
        api.getVisitReportAttachment(auth, endpoint(href), visitReport).enqueue(new FileAttachmentCallback(callback, filename));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateDependentEnrollment(@NonNull DependentEnrollment dependentEnrollment, @NonNull Map<String, String> validationErrors) {
        // Dependent enrollment applies only the base rules, with enrollment set to true so that
        // dob and gender are required. There is no email, address or locale check.
        validateBaseUpdate(true, dependentEnrollment, validationErrors);
        reportValidationErrors("validateDependentEnrollment", validationErrors);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateDependentUpdate(@NonNull DependentUpdate dependentUpdate, @NonNull Map<String, String> validationErrors) {
        validateBaseUpdate(false, dependentUpdate, validationErrors);
    }

    private void validateBaseUpdate(boolean isEnrollment, @NonNull BaseConsumerUpdate consumerUpdate, @NonNull Map<String, String> validationErrors) {
        // First and last names are required on both enrollment and update.
        if (!Validator.isNotEmpty(consumerUpdate.getFirstName())) {
            validationErrors.put("firstName", "FIELD_REQUIRED");
        }
        if (!Validator.isNotEmpty(consumerUpdate.getLastName())) {
            validationErrors.put("lastName", "FIELD_REQUIRED");
        }

        //date of birth - required on enrollment - must be a valid date not in the future
        if (isEnrollment && consumerUpdate.getDob() == null) {
            validationErrors.put("dob", "FIELD_REQUIRED");
        } else if (consumerUpdate.getDob() != null && !consumerUpdate.getDob().isValidDate()) {
            // The dob rules form one chain, so at most one dob error is recorded: missing on
            // enrollment, an invalid date, or a date later than now. On an update a null dob adds
            // nothing, and a valid dob set to tomorrow yields FIELD_INVALID_VALUE.
            validationErrors.put("dob", "FIELD_INVALID_FORMAT");
        } else if (consumerUpdate.getDob() != null && consumerUpdate.getDob().isValidDate() && consumerUpdate.getDob().toDate().after(Calendar.getInstance().getTime())) {
            validationErrors.put("dob", "FIELD_INVALID_VALUE");
        }

        //gender - required on enrollment - if gender support is enabled, check biologicalSex and gender, otherwise use gender
        if (getSdk().getConfiguration().isGenderSupportEnabled()) {
            // With gender support on, getGender is reported under biologicalSex and the identity
            // key under gender; with it off, only getGender is checked, under the gender key. No
            // gender rule applies on updates.
            if (isEnrollment && consumerUpdate.getGender() == null) {
                validationErrors.put("biologicalSex", "FIELD_REQUIRED");
            }
            if (isEnrollment && consumerUpdate.getGenderIdentityKey() == null) {
                validationErrors.put("gender", "FIELD_REQUIRED");
            }
        } else if (isEnrollment && consumerUpdate.getGender() == null) {
            validationErrors.put("gender", "FIELD_REQUIRED");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateVitals(@NonNull Vitals vitals, @NonNull Map<String, String> validationErrors) {
        // The range limits are inclusive: systolic and diastolic from 0 to 250, temperature from 0
        // to 120, and weight from 0 to 1500.
        if (vitals.getDiastolic() != null && (vitals.getDiastolic() < 0 || vitals.getDiastolic() > 250)) {
            validationErrors.put("vitals.diastolic", "FIELD_OUT_OF_RANGE");
        }
        if (vitals.getSystolic() != null && (vitals.getSystolic() < 0 || vitals.getSystolic() > 250)) {
            validationErrors.put("vitals.systolic", "FIELD_OUT_OF_RANGE");
        }
        // This check runs after the range checks and writes the same key, so it can replace an
        // out-of-range message. Systolic 200 with diastolic 260 first gets FIELD_OUT_OF_RANGE for
        // diastolic, which is then replaced by FIELD_INVALID_VALUE. Systolic 120 with diastolic
        // 130 gives only FIELD_INVALID_VALUE.
        if (vitals.getSystolic() != null && vitals.getDiastolic() != null && vitals.getDiastolic() > vitals.getSystolic()) {
            AppLogger.error(TAG, "vitals: diastolic cannot be higher than systolic");
            validationErrors.put("vitals.diastolic", "FIELD_INVALID_VALUE");
        }
        if (vitals.getTemperature() != null && (vitals.getTemperature() < 0 || vitals.getTemperature() > 120)) {
            validationErrors.put("vitals.temperature", "FIELD_OUT_OF_RANGE");
        }
        // Systolic and diastolic go together. Giving one without the other marks the missing one
        // FIELD_PART_OF_SET, while leaving both null is allowed.
        if (vitals.getDiastolic() == null && vitals.getSystolic() != null) {
            validationErrors.put("vitals.diastolic", "FIELD_PART_OF_SET");
        }
        if (vitals.getSystolic() == null && vitals.getDiastolic() != null) {
            validationErrors.put("vitals.systolic", "FIELD_PART_OF_SET");
        }
        if (vitals.getWeight() != null && (vitals.getWeight() < 0 || vitals.getWeight() > 1500)) {
            validationErrors.put("vitals.weight", "FIELD_OUT_OF_RANGE");
        }

        reportValidationErrors("validateVitals", validationErrors);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TrackersRequest newTrackersRequest(@NonNull Date eventDateTime, @NonNull List<TrackerEntry> trackerEntries) {
        // The event time is formatted in the device's default time zone, and that zone's ID is
        // sent too, so the server receives local time together with its zone.
        TimeZone tz = TimeZone.getDefault();
        return new TrackersRequestImpl(Validator.formatIsoDateTime(eventDateTime, tz), tz.getID(), trackerEntries);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TrackerDataPointEntry newTrackerDataPointEntry(@NonNull TrackerComponentTemplate component, double value) {
        // The data point is tied to its component by UUID, not by the component object.
        return new TrackerDataPointEntryImpl(component.getUUID(), value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void searchTrackerTemplates(@Nullable String query, @NonNull SDKCallback<List<TrackerTemplate>, SDKError> callback) {
        // Template search requires only an initialized SDK. userAuth supplies the header, but no
        // authenticated-user check runs, and a null query is passed through.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", getSdk().isInitialized()));

        String href = getSdk().getBaseLink("trackerTemplateSearch").getUrl();
        String auth = userAuth(href);

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.searchTrackerTemplates(auth, endpoint(href), query)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addTrackers(@NonNull Consumer consumer, @NonNull TrackersRequest trackersRequest, @NonNull SDKCallback<Void, SDKError> callback) {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", getSdk().isInitialized()));
        // Trackers are posted to the consumer's trackers link, and link support is not checked.
        // The cast requires a ConsumerImpl, and the request must be a TrackersRequestImpl from
        // newTrackersRequest.
        String href = ((ConsumerImpl) consumer).getLink("trackers").getUrl();
        String auth = userAuth(href);

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        api.addTrackers(auth, endpoint(href), (TrackersRequestImpl) trackersRequest)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void searchTrackers(@NonNull Consumer consumer, @NonNull TrackerTemplate template, @NonNull Date startDate, @NonNull Date endDate, @NonNull SDKCallback<List<Tracker>, SDKError> callback) {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", getSdk().isInitialized()));
        String href = ((ConsumerImpl) consumer).getLink("trackers").getUrl();
        String auth = userAuth(href);

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // Both bounds are formatted in the same default time zone, whose ID is also sent, so start
        // and end are read in one zone. deleteTrackers builds its range the same way.
        TimeZone tz = TimeZone.getDefault();
        api.searchTrackers(auth, endpoint(href), template.getUUID(), Validator.formatIsoDateTime(startDate, tz), Validator.formatIsoDateTime(endDate, tz), tz.getID())
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteTrackers(@NonNull Consumer consumer, @NonNull TrackerTemplate template, @NonNull Date startDate, @NonNull Date endDate, @NonNull SDKCallback<Void, SDKError> callback) {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", getSdk().isInitialized()));
        String href = ((ConsumerImpl) consumer).getLink("trackers").getUrl();
        String auth = userAuth(href);

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        TimeZone tz = TimeZone.getDefault();
        // Deletion targets the same trackers link as search and add, and it selects by template
        // UUID and the formatted date range.
        api.deleteTrackers(auth, endpoint(href), template.getUUID(), Validator.formatIsoDateTime(startDate, tz), Validator.formatIsoDateTime(endDate, tz), tz.getID())
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addDeviceIntegration(@NonNull Consumer consumer, @NonNull DeviceIntegrationRequest data, @NonNull SDKCallback<DeviceIntegration, SDKError> callback) {
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", getSdk().isInitialized()));
        String href = ((ConsumerImpl) consumer).getLink("deviceIntegrationData").getUrl();
        String auth = userAuth(href);

        ConsumerAPI api = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        // The request must come from newDeviceIntegrationRequest, as the cast to
        // DeviceIntegrationRequestImpl requires.
        api.addDeviceIntegration(auth, endpoint(href), (DeviceIntegrationRequestImpl) data)
                .enqueue(new RestCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public Vitals getNewVitals() {
        // Returns a fresh, empty Vitals for callers to fill in before updateVitals.
        return new VitalsImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceIntegrationRequest newDeviceIntegrationRequest(@Nullable Visit prerequisiteVisit) {
        // The prerequisite visit may be null.
        return new DeviceIntegrationRequestImpl(prerequisiteVisit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ExamDataRequest newExamDataRequest(@NonNull String source, @NonNull Date eventDateTime, @NonNull String data) {
        return new ExamDataRequestImpl(source, eventDateTime, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TrackerEntry newTrackerEntry(@NonNull TrackerTemplate template, @NonNull List<TrackerDataPointEntry> dataPoints) {
        // Entries refer to their template by UUID, just as data points refer to their components.
        return new TrackerEntryImpl(template.getUUID(), dataPoints);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConsumerDetailsOverride newConsumerDetailsOverride() {
        return new ConsumerDetailsOverrideImpl();
    }

    /**
     * The BooleanCheck subclasses here compute their condition in the constructor, so the result
     * reflects the entity's state when the check is created. This one passes when the
     * authentication has an outstanding disclaimer.
     */
    static class OutstandingDisclaimerCheck extends Validator.BooleanCheck {

        OutstandingDisclaimerCheck(Authentication authentication) {
            super(authentication.getOutstandingDisclaimer() != null);
        }

        @Override
        public String getFailureMessage() {
            return "authentication does not have outstanding disclaimer";
        }
    }

    /**
     * Passes for any consumer type other than exactly "HP", including a null type.
     */
    static class DtcConsumerCheck extends Validator.BooleanCheck {

        DtcConsumerCheck(Consumer consumer) {
            super(!"HP".equals(consumer.getConsumerType()));
        }

        @Override
        public String getFailureMessage() {
            return "consumer must be of type DTC to perform this operation";
        }
    }

    /**
     * Passes only for dependents, and updateDependent uses it.
     */
    static class DependentCheck extends Validator.BooleanCheck {

        DependentCheck(Consumer consumer) {
            super(consumer.isDependent());
        }

        @Override
        public String getFailureMessage() {
            return "Cannot perform this action for a consumer which is not a dependent";
        }
    }

    /**
     * Passes only for non-dependents, and updateConsumer uses it so that dependents stay on their
     * own update path.
     */
    static class NotDependentCheck extends Validator.BooleanCheck {

        NotDependentCheck(Consumer consumer) {
            super(!consumer.isDependent());
        }

        @Override
        public String getFailureMessage() {
            return "Cannot perform this action for a dependent";
        }
    }

    /**
     * Passes while the authentication still needs enrollment completion. The failure message
     * describes the opposite case, a consumer who is already fully enrolled.
     */
    static class AlreadyEnrolledCheck extends Validator.BooleanCheck {

        AlreadyEnrolledCheck(Authentication authentication) {
            super(authentication.needsToCompleteEnrollment());
        }

        @Override
        public String getFailureMessage() {
            return "Consumer is already fully enrolled";
        }
    }

    /**
     * The inverse of AlreadyEnrolledCheck, which passes only when enrollment is complete.
     */
    static class FullyEnrolledCheck extends Validator.BooleanCheck {

        FullyEnrolledCheck(Authentication authentication) {
            super(!authentication.needsToCompleteEnrollment());
        }

        @Override
        public String getFailureMessage() {
            return "Cannot fetch a partially enrolled consumer";
        }
    }

    /**
     * Accepts a null limit or any value of zero or more, so -1 fails.
     */
    static class LimitCheck extends Validator.ValidationCheck<Integer> {

        LimitCheck(Integer val) {
            super(val);
        }

        @Override
        public boolean isValid() {
            return value == null || value >= 0;
        }

        @Override
        public String getFailureMessage() {
            return "limit must be greater than or equal to zero";
        }
    }

    /**
     * Collects the names of protected fields that an update would change for an "HP" consumer
     * while those fields are not editable. isValid fills changedFields and getFailureMessage reads
     * it, so the message is only meaningful after isValid has run.
     */
    static class HpProtectedFieldsCheck extends Validator.ValidationCheck<BaseConsumerUpdate> {

        final BaseConsumerUpdate update;
        ArrayList<String> changedFields = new ArrayList<>();

        HpProtectedFieldsCheck(BaseConsumerUpdate update) {
            super(update);
            this.update = update;
        }

        @Override
        public String getFailureMessage() {
            StringBuilder builder = new StringBuilder();
            builder.append("The following fields cannot be changed for consumers of type HP: ");
            // Joins the names with a comma and a space, with no separator after the last one. The
            // list [firstName, dob] becomes "firstName, dob" followed by the closing period.
            for (int i = 0, changedFieldListLength = changedFields.size(); i < changedFieldListLength; i++) {
                String field = changedFields.get(i);
                builder.append(field);
                if (i != changedFieldListLength - 1) {
                    builder.append(", ");
                }
            }
            builder.append(".");
            return builder.toString();
        }

        @Override
        public boolean isValid() {
            // The list is rebuilt on every call, so repeated validation does not pile up names.
            changedFields = new ArrayList<>();
            Consumer consumer = ((BaseConsumerUpdateImpl) update).getConsumer();
            if ("HP".equals(consumer.getConsumerType())) {
                addIfChanged(changedFields, "firstName", consumer.getFirstName(), update.getFirstName());
                addIfChanged(changedFields, "middleInitial", consumer.getMiddleInitial(), update.getMiddleInitial());
                addIfChanged(changedFields, "middleName", consumer.getMiddleName(), update.getMiddleName());
                addIfChanged(changedFields, "lastName", consumer.getLastName(), update.getLastName());

                // A null gender in the update means no change; otherwise a different value counts
                // only when gender is not editable. The identity-key check below is governed by
                // the same gender editable flag.
                if (update.getGender() != null &&
                        !consumer.getGender().equals(update.getGender()) &&
                        !update.isEditable("gender")) {
                    changedFields.add("gender");
                }

                // Gender Identity
                if (((BaseConsumerUpdateImpl) update).getGenderIdentityKey() != null &&
                        !consumer.getGenderIdentity().getGenderKey().equals(((BaseConsumerUpdateImpl) update).getGenderIdentityKey()) &&
                        !update.isEditable("gender")) {
                    changedFields.add("gender");
                }

                // A dob change counts when the update sets a date that is not equal to the stored
                // one and dob is not editable.
                if (update.getDob() != null &&
                        !update.getDob().equals(consumer.getDob()) &&
                        !update.isEditable("dob")) {
                    changedFields.add("dob");
                }
                // For "HP" consumers the check passes only when no protected field changed, and
                // other types always pass.
                return changedFields.isEmpty();
            }
            return true;
        }

        /**
         * A field is recorded only when its value differs and the update does not mark it
         * editable.
         */
        void addIfChanged(ArrayList<String> changedFields, final String fieldName, String oldValue, String newValue) {
            final boolean changed = valuesDiffer(oldValue, newValue);
            boolean editable = update.isEditable(fieldName);
            if (changed && !editable) {
                changedFields.add(fieldName);
            }
        }

        /**
         * A null on either side, or both sides empty, counts as unchanged; otherwise plain string
         * inequality decides. Old Ann to new Anne differs, old Ann to new null does not, and an
         * old empty string to new x differs.
         */
        boolean valuesDiffer(String oldValue, String newValue) {
            return !(TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(newValue))
                    && newValue != null && oldValue != null && !newValue.equals(oldValue);
        }
    }

    /**
     * Adds email, phone and the address fields to the protected set for consumer updates.
     */
    static class HpAddressChangeCheck extends HpProtectedFieldsCheck {

        HpAddressChangeCheck(ConsumerUpdate update) {
            super(update);
        }

        @Override
        public boolean isValid() {
            // Name, gender and dob are checked first. If they fail, false is returned at once and
            // changedFields still holds their names for the failure message; otherwise the list is
            // cleared and the contact checks fill it.
            if (!super.isValid()) {
                return false;
            }
            changedFields = new ArrayList<>();
            ConsumerUpdate mob = (ConsumerUpdate) update;
            Consumer consumer = ((ConsumerUpdateImpl) mob).getConsumer();
            if ("HP".equals(consumer.getConsumerType())) {
                addIfChanged(changedFields, "email", consumer.getEmail(), mob.getEmail());
                addIfChanged(changedFields, "phone", consumer.getPhone(), mob.getPhone());
                // The address fields are compared only when the update carries an address.
                if (mob.getAddress() != null) {
                    Address originalAddress = consumer.getAddress();
                    Address address = mob.getAddress();
                    validateAddressChanges(changedFields, originalAddress, address);
                }
                return changedFields.isEmpty();
            }
            return true;
        }

        private void validateAddressChanges(ArrayList<String> changedFields, Address originalAddress, Address address) {
            addIfChanged(changedFields, "address1", originalAddress.getAddress1(), address.getAddress1());
            addIfChanged(changedFields, "address2", originalAddress.getAddress2(), address.getAddress2());
            addIfChanged(changedFields, "city", originalAddress.getCity(), address.getCity());
            // The state is compared by its code, so both the stored address and the new address
            // are expected to carry a state here.
            addIfChanged(changedFields, "state", originalAddress.getState().getCode(), address.getState().getCode());
            addIfChanged(changedFields, "zipCode", originalAddress.getZipCode(), address.getZipCode());
        }
    }

    @Override
    public void enrollDependent(@NonNull DependentEnrollment dependentEnrollment, boolean guarantor, @NonNull SDKValidatedCallback<Consumer, SDKError> callback) {

    }
}
