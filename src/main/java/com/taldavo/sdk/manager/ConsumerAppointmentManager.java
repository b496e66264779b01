package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import java.util.Date;
import java.util.List;

/**
 * Manager for the Consumer's appointments.
 */
public interface ConsumerAppointmentManager {

    /**
     * Cancel an appointment.
     *
     * @param consumer    the Consumer
     * @param appointment the appointment
     * @param callback    a callback to deliver the result of the call
     */
    void cancelAppointment(@NonNull Consumer consumer, @NonNull Appointment appointment, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Find an appointment by its encrypted id.
     *
     * @param consumer    the Consumer
     * @param encryptedId the appointment's encrypted id
     * @param callback    a callback to deliver the appointment
     */
    void findAppointment(@NonNull Consumer consumer, @NonNull String encryptedId, @NonNull SDKCallback<Appointment, SDKError> callback);

    /**
     * Find an appointment by its source id.
     *
     * @param consumer the Consumer
     * @param sourceId the appointment's source id
     * @param callback a callback to deliver the appointment
     */
    void findAppointmentBySourceId(@NonNull Consumer consumer, @NonNull String sourceId, @NonNull SDKCallback<Appointment, SDKError> callback);

    /**
     * Get the appointment named by the launch params.
     *
     * @param consumer     the Consumer
     * @param launchParams the launch params
     * @param callback     a callback to deliver the appointment
     */
    void getAppointment(@NonNull Consumer consumer, @NonNull SDKLaunchParams launchParams, @NonNull SDKCallback<Appointment, SDKError> callback);

    /**
     * Get the Consumer's appointment readiness.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the readiness
     */
    void getAppointmentReadiness(@NonNull Consumer consumer, @NonNull SDKCallback<AppointmentReadiness, SDKError> callback);

    /**
     * Get the Consumer's appointments.
     *
     * @param consumer the Consumer
     * @param date     the date to search from, if any
     * @param callback a callback to deliver the appointments
     */
    void getAppointments(@NonNull Consumer consumer, @Nullable SDKLocalDate date, @NonNull SDKCallback<List<Appointment>, SDKError> callback);

    /**
     * Create a new appointment readiness.
     *
     * @return the readiness
     */
    @NonNull
    AppointmentReadiness newAppointmentReadiness();

    /**
     * Create a new appointment update request.
     *
     * @return the request
     */
    @NonNull
    AppointmentUpdateRequest newAppointmentUpdateRequest();

    /**
     * Schedule an appointment.
     *
     * @param consumer          the Consumer
     * @param providerInfo      the provider
     * @param date              the date of the appointment
     * @param reason            the reason for the visit
     * @param realtimeReminder  the reminder before the appointment
     * @param dailyReminder     the reminder on the day of the appointment
     * @param visit             the visit this appointment follows, if any
     * @param callback          a callback to deliver the result of the call
     */
    void scheduleAppointment(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo, @NonNull Date date, @Nullable String reason,
                             @Nullable ReminderOption realtimeReminder, @Nullable ReminderOption dailyReminder, @Nullable Visit visit,
                             @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Schedule an appointment that follows a visit report.
     *
     * @param consumer          the Consumer
     * @param providerInfo      the provider
     * @param date              the date of the appointment
     * @param reason            the reason for the visit
     * @param realtimeReminder  the reminder before the appointment
     * @param dailyReminder     the reminder on the day of the appointment
     * @param visitReportDetail the visit report this appointment follows, if any
     * @param callback          a callback to deliver the result of the call
     */
    void scheduleAppointment(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo, @NonNull Date date, @Nullable String reason,
                             @Nullable ReminderOption realtimeReminder, @Nullable ReminderOption dailyReminder,
                             @Nullable VisitReportDetail visitReportDetail, @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Update an appointment.
     *
     * @param consumer                 the Consumer
     * @param appointmentUpdateRequest the update
     * @param callback                 a callback to deliver the updated appointment
     */
    void updateAppointment(@NonNull Consumer consumer, @NonNull AppointmentUpdateRequest appointmentUpdateRequest,
                           @NonNull SDKCallback<Appointment, SDKError> callback);

    /**
     * Update the appointment readiness for a visit.
     *
     * @param visit    the visit
     * @param status   true if the technical check passed
     * @param callback a callback to deliver the readiness
     */
    void updateAppointmentReadiness(@NonNull Visit visit, boolean status, @NonNull SDKCallback<AppointmentReadiness, SDKError> callback);

    /**
     * Update the appointment readiness for the visit named by the launch params.
     *
     * @param consumer     the Consumer
     * @param launchParams the launch params
     * @param status       true if the technical check passed
     * @param callback     a callback to deliver the readiness
     */
    void updateAppointmentReadiness(@NonNull Consumer consumer, @Nullable SDKLaunchParams launchParams, boolean status,
                                    @NonNull SDKCallback<AppointmentReadiness, SDKError> callback);

    /**
     * Update the Consumer's appointment readiness.
     *
     * @param consumer             the Consumer
     * @param appointmentReadiness the readiness
     * @param callback             a callback to deliver the readiness
     */
    void updateAppointmentReadiness(@NonNull Consumer consumer, @NonNull AppointmentReadiness appointmentReadiness,
                                    @NonNull SDKCallback<AppointmentReadiness, SDKError> callback);
}
