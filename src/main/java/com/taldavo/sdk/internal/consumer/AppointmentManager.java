/*
 * Handles a consumer's appointments: looking them up, listing, scheduling, updating and cancelling
 * them, and reading or updating readiness for a visit. Each network call follows the same path. It
 * takes a URL from a link on the consumer, the appointment or the SDK, gets user auth for that
 * URL, and runs Validator checks. It then builds a ConsumerAPI service for the URL through
 * serviceFactory and enqueues the Retrofit call with a RestCallback wrapping the caller's
 * callback. Calls returning appointments subclass that RestCallback so each AppointmentImpl is
 * processed before RestCallback's own onResponse runs.
 */
package com.taldavo.sdk.internal.consumer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessRequest;
import com.taldavo.sdk.internal.entity.consumer.AppointmentUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentsWrapper;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * SDK manager for consumer appointments.
 */
public class AppointmentManager extends BaseManager implements ConsumerAppointmentManager {

    /**
     * Log tag passed to every AppLogger.debug call in this class.
     */
    private static final String TAG = "com.taldavo.sdk.internal.c.b";

    /**
     * Hands the SDK to BaseManager, which builds the apiUtil and serviceFactory every request
     * below uses.
     */
    public AppointmentManager(AWSDK aSDK) {
        super(aSDK);
    }

    /**
     * The URL comes from the appointment's own "cancelAppt" link. The response is typed Void, so
     * the plain RestCallback passes the outcome straight to aCallback with no processing step.
     */
    @Override
    public void cancelAppointment(@NonNull Consumer aConsumer, @NonNull Appointment aAppointment,
            @NonNull SDKCallback<Void, SDKError> aCallback) {
        AppLogger.debug(TAG, "cancelAppointment started");
        // The cast requires aAppointment to be an AbsSDKEntity; any other implementation throws
        // ClassCastException here.
        AbsSDKEntity appointmentEntity = (AbsSDKEntity) aAppointment;

        final String cancelApptLink = appointmentEntity.getLink("cancelAppt").getUrl();

        // userAuth asks the SDK for the user's auth string for this URL, which
        // AuthenticatedStringCheck then validates.
        String auth = userAuth(cancelApptLink);

        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(appointmentEntity, "cancelAppt"));

        ConsumerAPI service = serviceFactory.getJsonApi(cancelApptLink, ConsumerAPI.class);

        // endpoint() derives the path passed to the API from the full link; the third argument is
        // sent as null.
        service.cancelAppointment(auth, endpoint(cancelApptLink), null).enqueue(new RestCallback<>(aCallback));
    }

    /**
     * Looks up one appointment by its encrypted id through the consumer's "appointmentDeepLink"
     * link.
     */
    @Override
    public void findAppointment(@NonNull Consumer aConsumer, @NonNull String aEncryptedId, @NonNull SDKCallback<Appointment, SDKError> aCallback) {
        AppLogger.debug(TAG, "findAppointment started");
        AbsSDKEntity consumerEntity = (AbsSDKEntity) aConsumer;

        final String appointmentLinkUrl = consumerEntity.getLink("appointmentDeepLink").getUrl();

        String auth = userAuth(appointmentLinkUrl);

        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(consumerEntity, "appointmentDeepLink"));

        ConsumerAPI service = serviceFactory.getJsonApi(appointmentLinkUrl, ConsumerAPI.class);
        retrofit2.Call<AppointmentWrapper> call = service.findAppointment(auth, endpoint(appointmentLinkUrl), aEncryptedId, false);
        // processResponse runs on the returned appointment before RestCallback's own handling,
        // which holds aCallback. Swapping the two lines would let that handling see the
        // appointment unprocessed.
        call.enqueue(new RestCallback<AppointmentWrapper, SDKErrorImpl>(aCallback) {
            @Override
            public void onResponse(retrofit2.Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                handleAppointmentResponse(response);
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Same flow and same "appointmentDeepLink" link as findAppointment, but the call carries a
     * source id instead of an encrypted id.
     */
    @Override
    public void findAppointmentBySourceId(@NonNull Consumer consumer, @NonNull String sourceId, @NonNull SDKCallback<Appointment, SDKError> callback) {
        AppLogger.debug(TAG, "findAppointmentBySourceId started");
        AbsSDKEntity consumerEntity = (AbsSDKEntity) consumer;
        String appointmentLinkUrl = consumerEntity.getLink("appointmentDeepLink").getUrl();
        String auth = userAuth(appointmentLinkUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(consumerEntity, "appointmentDeepLink"));
        ConsumerAPI service = serviceFactory.getJsonApi(appointmentLinkUrl, ConsumerAPI.class);
        retrofit2.Call<AppointmentWrapper> call = service.findAppointmentBySourceId(auth, endpoint(appointmentLinkUrl), sourceId, false);
        call.enqueue(new RestCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(retrofit2.Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                handleAppointmentResponse(response);
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Unlike the other lookups, the URL comes from the SDK's base "telehealthAppointment" link,
     * and the appointment is named by the visit id inside the launch params.
     */
    @Override
    public void getAppointment(@NonNull Consumer aConsumer, @NonNull SDKLaunchParams aLaunchParams, @NonNull SDKCallback<Appointment, SDKError> aCallback) {
        AppLogger.debug(TAG, "getAppointment started");

        final String appointmentLinkUrl = getSdk().getBaseLink("telehealthAppointment").getUrl();

        String auth = userAuth(appointmentLinkUrl);

        // AppointmentCheck gets false here, while the launch-params readiness overload passes
        // true.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.AppointmentCheck(aLaunchParams, false));

        ConsumerAPI service = serviceFactory.getJsonApi(appointmentLinkUrl, ConsumerAPI.class);
        // The cast needs aLaunchParams to be an SDKLaunchParamsImpl.
        retrofit2.Call<AppointmentWrapper> call = service.getAppointment(auth, endpoint(appointmentLinkUrl), ((SDKLaunchParamsImpl) aLaunchParams).getVisitId(), false);
        call.enqueue(new RestCallback<AppointmentWrapper, SDKErrorImpl>(aCallback) {
            @Override
            public void onResponse(retrofit2.Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                handleAppointmentResponse(response);
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Reads readiness through the consumer's "appointmentReadiness" link; the result goes to
     * aCallback without an extra processing step.
     */
    @Override
    public void getAppointmentReadiness(@NonNull Consumer aConsumer, @NonNull SDKCallback<AppointmentReadiness, SDKError> aCallback) {
        AppLogger.debug(TAG, "Retrieving Appointment Readiness");

        AbsSDKEntity absConsumer = (AbsSDKEntity) aConsumer;

        final String readinessLink = absConsumer.getLink("appointmentReadiness").getUrl();

        String auth = userAuth(readinessLink);

        // The third check is built from the SDK configuration's appointment-readiness flag, so
        // readiness calls are validated against that setting as well as auth and link support.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "appointmentReadiness"),
                new Validator.AppointmentReadinessCheck(getSdk().getConfiguration().isAppointmentReadinessEnabled()));
        ConsumerAPI service = serviceFactory.getJsonApi(readinessLink, ConsumerAPI.class);
        service.getAppointmentReadiness(auth, endpoint(readinessLink)).enqueue(new RestCallback<>(aCallback));
    }

    /**
     * Lists the consumer's appointments, optionally for one date; each returned AppointmentImpl is
     * processed in handleAppointmentsResponse before RestCallback handles the response.
     */
    @Override
    public void getAppointments(@NonNull Consumer aConsumer, @Nullable SDKLocalDate aDate, @NonNull SDKCallback<List<Appointment>, SDKError> aCallback) {
        AppLogger.debug(TAG, "getAppointments started");
        AbsSDKEntity consumerEntity = (AbsSDKEntity) aConsumer;

        final String appointmentsLinkUrl = consumerEntity.getLink("appointments").getUrl();

        String auth = userAuth(appointmentsLinkUrl);

        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(consumerEntity, "appointments"));

        ConsumerAPI service = serviceFactory.getJsonApi(appointmentsLinkUrl, ConsumerAPI.class);
        // A null aDate sends null as the date argument; otherwise the date's toString form is
        // sent.
        retrofit2.Call<AppointmentsWrapper> call = service.getAppointments(auth, endpoint(appointmentsLinkUrl), aDate != null ? aDate.toString() : null);
        call.enqueue(new RestCallback<AppointmentsWrapper, SDKErrorImpl>(aCallback) {
            @Override
            public void onResponse(retrofit2.Call<AppointmentsWrapper> call, Response<AppointmentsWrapper> response) {
                handleAppointmentsResponse(response);
                super.onResponse(call, response);
            }
        });
    }

    /**
     * The object this returns satisfies the cast to AppointmentReadinessImpl in the
     * updateAppointmentReadiness overload that takes an AppointmentReadiness.
     */
    @Override
    @NonNull
    public AppointmentReadiness newAppointmentReadiness() {
        return new AppointmentReadinessImpl();
    }

    /**
     * updateAppointment casts its argument to AppointmentUpdateRequestImpl, which is what this
     * returns.
     */
    @Override
    @NonNull
    public AppointmentUpdateRequest newAppointmentUpdateRequest() {
        return new AppointmentUpdateRequestImpl();
    }

    /**
     * Schedules an appointment optionally tied to an earlier visit. The visit's encrypted id, or
     * null without a visit, is passed to scheduleAppointmentRequest, which does all validation and
     * the call.
     */
    @Override
    public void scheduleAppointment(@NonNull Consumer aConsumer, @NonNull ProviderInfo aProviderInfo, @NonNull Date aDate, @Nullable String aReason,
            @Nullable ReminderOption aRealtimeReminder, @Nullable ReminderOption aDailyReminder, @Nullable Visit aVisit,
            @NonNull SDKValidatedCallback<Void, SDKError> aCallback) {
        AppLogger.debug(TAG, "scheduleAppointment started");

        String visitId = aVisit != null ? ((AbsIdEntity) aVisit).getId().getEncryptedId() : null;

        AbsSDKEntity consumerEntity = (AbsSDKEntity) aConsumer;
        scheduleAppointmentRequest(consumerEntity, aProviderInfo, aDate, aReason, aRealtimeReminder, aDailyReminder, aCallback, visitId);
    }

    /**
     * The update goes to the href of the appointment held inside the request, not to a consumer
     * link, and the response is processed like the lookups.
     */
    @Override
    public void updateAppointment(@NonNull Consumer consumer, @NonNull AppointmentUpdateRequest aAppointmentUpdateRequest,
            @NonNull SDKCallback<Appointment, SDKError> aCallback) {
        AppLogger.debug(TAG, "updateAppointment started");

        AppointmentImpl appointment = (AppointmentImpl) aAppointmentUpdateRequest.getAppointment();
        String href = appointment.getHref();
        String auth = userAuth(href);

        // Here the URL check comes first, then auth.
        Validator.validateAll(new Validator.OperationSupportCheck(href), new Validator.AuthenticatedStringCheck(auth));

        ConsumerAPI service = serviceFactory.getJsonApi(href, ConsumerAPI.class);
        AppointmentUpdateRequestImpl requestImpl = (AppointmentUpdateRequestImpl) aAppointmentUpdateRequest;
        // The request object itself is the call's body argument, so the fields the caller set on
        // it are what gets sent.
        retrofit2.Call<AppointmentWrapper> call = service.updateAppointment(auth, endpoint(href), requestImpl);
        call.enqueue(new RestCallback<AppointmentWrapper, SDKErrorImpl>(aCallback) {
            @Override
            public void onResponse(retrofit2.Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                handleAppointmentResponse(response);
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Takes both the consumer and the encrypted id from the visit, then shares sendReadinessUpdate
     * with the launch-params overload.
     */
    @Override
    public void updateAppointmentReadiness(@NonNull Visit aVisit, boolean aStatus, @NonNull SDKCallback<AppointmentReadiness, SDKError> aCallback) {
        final String visitId = ((AbsIdEntity) aVisit).getId().getEncryptedId();

        sendReadinessUpdate(aVisit.getConsumer(), visitId, aStatus, aCallback);
    }

    /**
     * Builds a readiness record from the pass flag, the visit id (may be null) and the current
     * device time. It sends the record through the public overload that takes an
     * AppointmentReadiness, so auth, link and configuration checks run there.
     */
    private void sendReadinessUpdate(@NonNull Consumer aConsumer, @Nullable String aVisitId, boolean aStatus, @NonNull SDKCallback<AppointmentReadiness, SDKError> aCallback) {
        AppLogger.debug(TAG, "Updating Appointment Readiness");

        AppointmentReadinessImpl updateInput = new AppointmentReadinessImpl();
        updateInput.setTechCheckPassed(aStatus);
        updateInput.setVisitId(aVisitId);

        // The tech-check date is set to now whether aStatus is true or false.
        updateInput.setDatePassedTechCheck(new Date());

        updateAppointmentReadiness(aConsumer, updateInput, aCallback);
    }

    /**
     * Only successful responses are processed; the body and its data are dereferenced without a
     * null check at that point.
     */
    private void handleAppointmentResponse(Response<AppointmentWrapper> response) {
        if (response.isSuccessful()) {
            response.body().getData().processResponse();
        }
    }

    /**
     * Same as the Visit overload, but the visit id comes from a visit report detail, which must be
     * a VisitReportDetailImpl; a null detail gives a null visit id.
     */
    @Override
    public void scheduleAppointment(@NonNull Consumer aConsumer, @NonNull ProviderInfo aProviderInfo, @NonNull Date aDate, @Nullable String aReason,
            @Nullable ReminderOption aRealtimeReminder, @Nullable ReminderOption aDailyReminder, @Nullable VisitReportDetail aVisitReportDetail,
            @NonNull SDKValidatedCallback<Void, SDKError> aCallback) {
        AppLogger.debug(TAG, "scheduleAppointment reconnect started");

        String visitId = aVisitReportDetail != null ? ((VisitReportDetailImpl) aVisitReportDetail).getVisitId().getEncryptedId() : null;

        AbsSDKEntity consumerEntity = (AbsSDKEntity) aConsumer;
        scheduleAppointmentRequest(consumerEntity, aProviderInfo, aDate, aReason, aRealtimeReminder, aDailyReminder, aCallback, visitId);
    }

    /**
     * Validates the launch params with AppointmentCheck and its flag true. Null launch params
     * reach that check, and if they pass, a null visit id is sent.
     */
    @Override
    public void updateAppointmentReadiness(@NonNull Consumer aConsumer, @Nullable SDKLaunchParams aLaunchParams, boolean aStatus, @NonNull SDKCallback<AppointmentReadiness, SDKError> aCallback) {
        Validator.validateAll(new Validator.AppointmentCheck(aLaunchParams, true));

        sendReadinessUpdate(aConsumer, aLaunchParams != null ? ((SDKLaunchParamsImpl) aLaunchParams).getVisitId() : null, aStatus, aCallback);
    }

    /**
     * Wraps the readiness object in an AppointmentReadinessRequest and sends it to the consumer's
     * "appointmentReadiness" link after the same three checks as getAppointmentReadiness.
     * aAppointmentReadiness must be an AppointmentReadinessImpl, such as one from
     * newAppointmentReadiness.
     */
    @Override
    public void updateAppointmentReadiness(@NonNull Consumer aConsumer, @NonNull AppointmentReadiness aAppointmentReadiness, @NonNull SDKCallback<AppointmentReadiness, SDKError> aCallback) {
        AppLogger.debug(TAG, "Updating Appointment Readiness with AppointmentReadiness");

        AbsSDKEntity absConsumer = (AbsSDKEntity) aConsumer;

        final String readinessLink = absConsumer.getLink("appointmentReadiness").getUrl();
        String auth = userAuth(readinessLink);

        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(absConsumer, "appointmentReadiness"),
                new Validator.AppointmentReadinessCheck(getSdk().getConfiguration().isAppointmentReadinessEnabled()));
        ConsumerAPI service = serviceFactory.getJsonApi(readinessLink, ConsumerAPI.class);
        service.updateAppointmentReadiness(auth, endpoint(readinessLink),
                new AppointmentReadinessRequest((AppointmentReadinessImpl) aAppointmentReadiness))
                .enqueue(new RestCallback<>(aCallback));
    }

    /**
     * Runs processResponse on every appointment in a successful list response; an empty list needs
     * nothing.
     */
    private void handleAppointmentsResponse(Response<AppointmentsWrapper> response) {
        if (response.isSuccessful()) {
            for (AppointmentImpl appointment : response.body().getData()) {
                appointment.processResponse();
            }
        }
    }

    /**
     * Shared by both scheduleAppointment overloads; aVisitId is null when no visit or report
     * detail was given.
     */
    private void scheduleAppointmentRequest(@NonNull AbsSDKEntity consumerEntity, @NonNull ProviderInfo aProviderInfo, @NonNull Date aDate, @Nullable String aReason,
            @Nullable ReminderOption aRealtimeReminder, @Nullable ReminderOption aDailyReminder, @NonNull SDKValidatedCallback<Void, SDKError> aCallback, String aVisitId) {
        final String scheduleLinkUrl = consumerEntity.getLink("scheduleAppointment").getUrl();
        String auth = userAuth(scheduleLinkUrl);

        Validator.validateAll(new Validator.AuthenticatedStringCheck(auth), new Validator.LinkSupportCheck(consumerEntity, "scheduleAppointment"));

        Map<String, String> validationErrors = new HashMap<>();

        // The date must be strictly later than now: a date equal to the current millisecond, or
        // any earlier one, yields FIELD_OUT_OF_RANGE for "appointmentDate".
        if (aDate.getTime() <= new Date().getTime()) {
            validationErrors.put("appointmentDate", "FIELD_OUT_OF_RANGE");
        }

        // On any validation error the failures are logged and handed to onValidationFailure. The
        // method then returns before building a service, so no request is sent.
        if (!validationErrors.isEmpty()) {
            reportValidationErrors("scheduleAppointment", validationErrors);
            aCallback.onValidationFailure(validationErrors);
            return;
        }

        ConsumerAPI service = serviceFactory.getJsonApi(scheduleLinkUrl, ConsumerAPI.class);
        // The cast requires a ConsumerImpl for the dependent and parent-id lookups. Arguments in
        // order: provider id, consumer or parent id, and practice id. Then the date as an ISO
        // date-time in the device's default time zone, the reason, the dependent's own id or null,
        // the two reminder values or null, a fixed true, and the visit id.
        ConsumerImpl consumer = (ConsumerImpl) consumerEntity;
        // Dependents are scheduled under their parent's id, with their own id passed separately
        service
                .scheduleAppointment(auth, endpoint(scheduleLinkUrl), ((AbsIdEntity) aProviderInfo).getId().getEncryptedId(),
                        (consumer.isDependent() ? consumer.getParentId() : consumer.getId()).getEncryptedId(),
                        ((AbsIdEntity) aProviderInfo.getPracticeInfo()).getId().getEncryptedId(), Validator.formatIsoDateTime(aDate, TimeZone.getDefault()),
                        aReason, consumer.isDependent() ? consumer.getId().getEncryptedId() : null,
                        aRealtimeReminder != null ? aRealtimeReminder.getValue() : null, aDailyReminder != null ? aDailyReminder.getValue() : null, true,
                        aVisitId)
                .enqueue(new RestCallback<>(aCallback));
    }
}
