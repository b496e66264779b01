package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.entity.SortOrder;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.UploadAttachment;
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

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Manager for the Consumer's account: enrollment, details, dependents, health record, trackers and visit reports.
 */
public interface ConsumerManager {

    /**
     * Get the states of the given country in which a Consumer may enroll.
     *
     * @param country the country
     * @return the states that are a legal residence
     */
    List<State> getEnrollmentStates(@NonNull Country country);

    /**
     * Get the text of the enrollment disclaimer.
     *
     * @param callback a callback to deliver the disclaimer text
     */
    void getEnrollmentDisclaimer(@NonNull SDKCallback<String, SDKError> callback);

    /**
     * Recover the e-mail address of a Consumer account.
     *
     * @param lastName the Consumer's last name
     * @param dob      the Consumer's date of birth
     * @param callback a callback to deliver the result of the call
     */
    void recoverEmail(@NonNull String lastName, @NonNull SDKLocalDate dob,
                      @NonNull SDKValidatedCallback<RecoverEmailResponse, SDKError> callback);

    /**
     * Request a password reset for a Consumer account.
     *
     * @param emailAddress the Consumer's e-mail address
     * @param lastName     the Consumer's last name
     * @param dob          the Consumer's date of birth
     * @param callback     a callback to deliver the result of the call
     */
    void resetPassword(@NonNull String emailAddress, @NonNull String lastName, @NonNull SDKLocalDate dob,
                       @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Enroll a new Consumer, accepting the disclaimer.
     *
     * @param consumerEnrollment the enrollment
     * @param callback           a callback to deliver the new Consumer
     */
    void enrollConsumer(@NonNull ConsumerEnrollment consumerEnrollment,
                        @NonNull SDKValidatedCallback<Consumer, SDKPasswordError> callback);

    /**
     * Enroll a new Consumer.
     *
     * @param consumerEnrollment the enrollment
     * @param acceptDisclaimer   true if the disclaimer is accepted
     * @param newConsumer        true for a new Consumer
     * @param callback           a callback to deliver the new Consumer
     */
    void enrollConsumer(@NonNull ConsumerEnrollment consumerEnrollment, boolean acceptDisclaimer, boolean newConsumer,
                        @NonNull SDKValidatedCallback<Consumer, SDKPasswordError> callback);

    /**
     * Complete the enrollment of a partially enrolled Consumer.
     *
     * @param authentication  the Consumer's authentication
     * @param state           the state of legal residence
     * @param password        the new password
     * @param confirmPassword the new password again
     * @param callback        a callback to deliver the Consumer
     */
    void completeEnrollment(@NonNull Authentication authentication, @Nullable State state, @Nullable String password,
                            @Nullable String confirmPassword, @NonNull SDKCallback<Consumer, SDKPasswordError> callback);

    /**
     * Get the authenticated Consumer.
     *
     * @param authentication the Consumer's authentication
     * @param callback       a callback to deliver the Consumer
     */
    void getConsumer(@NonNull Authentication authentication, @NonNull SDKCallback<Consumer, SDKError> callback);

    /**
     * Fetch the Consumer again from the server.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the refreshed Consumer
     */
    void refreshConsumer(@NonNull Consumer consumer, @NonNull SDKCallback<Consumer, SDKError> callback);

    /**
     * Update the Consumer's details.
     *
     * @param consumerUpdate the update
     * @param callback       a callback to deliver the updated Consumer
     */
    void updateConsumer(@NonNull ConsumerUpdate consumerUpdate,
                        @NonNull SDKValidatedCallback<Consumer, SDKPasswordError> callback);

    /**
     * Get the Consumer's health summary.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the health summary
     */
    void getHealthSummary(@NonNull Consumer consumer, @NonNull SDKCallback<HealthSummary, SDKError> callback);

    /**
     * Create a new dependent enrollment for the given Consumer.
     *
     * @param consumer the parent Consumer
     * @return the empty enrollment
     */
    @NonNull
    DependentEnrollment getNewDependentEnrollment(@NonNull Consumer consumer);

    /**
     * Enroll a dependent.
     *
     * @param dependentEnrollment the enrollment
     * @param callback            a callback to deliver the dependent
     */
    void enrollDependent(@NonNull DependentEnrollment dependentEnrollment,
                         @NonNull SDKValidatedCallback<Consumer, SDKError> callback);

    /**
     * Enroll a dependent.
     *
     * @param dependentEnrollment the enrollment
     * @param guarantor           true if the parent is the guarantor
     * @param callback            a callback to deliver the dependent
     */
    void enrollDependent(@NonNull DependentEnrollment dependentEnrollment, boolean guarantor,
                         @NonNull SDKValidatedCallback<Consumer, SDKError> callback);

    /**
     * Get the Consumer's dependents.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the dependents
     */
    void getDependents(@NonNull Consumer consumer, @NonNull SDKCallback<List<Consumer>, SDKError> callback);

    /**
     * Upload a health document.
     *
     * @param consumer         the Consumer
     * @param uploadAttachment the document
     * @param callback         a callback to deliver the new document record
     * @throws IOException if the attachment cannot be read
     */
    void addHealthDocument(@NonNull Consumer consumer, @NonNull UploadAttachment uploadAttachment,
                           @NonNull SDKValidatedCallback<DocumentRecord, SDKError> callback) throws IOException;

    /**
     * Get the Consumer's health document records.
     *
     * @param consumer  the Consumer
     * @param sortOrder the sort order
     * @param callback  a callback to deliver the records
     */
    void getHealthDocumentRecords(@NonNull Consumer consumer, @Nullable SortOrder sortOrder,
                                  @NonNull SDKCallback<List<DocumentRecord>, SDKError> callback);

    /**
     * Get the attachment of a health document record.
     *
     * @param consumer       the Consumer
     * @param documentRecord the document record
     * @param callback       a callback to deliver the attachment
     */
    void getHealthDocumentRecordAttachment(@NonNull Consumer consumer, @NonNull DocumentRecord documentRecord,
                                           @NonNull SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Remove a health document record.
     *
     * @param consumer       the Consumer
     * @param documentRecord the document record
     * @param callback       a callback to deliver the result of the call
     */
    void removeHealthDocumentRecord(@NonNull Consumer consumer, @NonNull DocumentRecord documentRecord,
                                    @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Add a service key to the Consumer.
     *
     * @param consumer   the Consumer
     * @param serviceKey the service key
     * @param callback   a callback to deliver the result of the call
     */
    void addServiceKey(@NonNull Consumer consumer, @NonNull String serviceKey, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Accept a dependent access request for the given dependents.
     *
     * @param dependentAccessRequestAnswer the request
     * @param dependents                   the dependents to share
     * @param callback                     a callback to deliver the result of the call
     */
    void acceptDependentAccessRequest(@NonNull DependentAccessRequestAnswer dependentAccessRequestAnswer,
                                      @NonNull List<Consumer> dependents, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Decline a dependent access request.
     *
     * @param dependentAccessRequestAnswer the request
     * @param callback                     a callback to deliver the result of the call
     */
    void declineDependentAccessRequest(@NonNull DependentAccessRequestAnswer dependentAccessRequestAnswer,
                                       @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Request access to dependents.
     *
     * @param consumer        the Consumer
     * @param reenterPassword the Consumer's password
     * @param callback        a callback to deliver the dependents
     */
    void requestDependentAccess(@NonNull Consumer consumer, @NonNull String reenterPassword,
                                @NonNull SDKCallback<List<Consumer>, SDKError> callback);

    /**
     * Get the Consumer's allergies.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the allergies
     */
    void getAllergies(@NonNull Consumer consumer, @NonNull SDKCallback<List<Allergy>, SDKError> callback);

    /**
     * Get the Consumer's conditions.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the conditions
     */
    void getConditions(@NonNull Consumer consumer, @NonNull SDKCallback<List<Condition>, SDKError> callback);

    /**
     * Get the Consumer's medications.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the medications
     */
    void getMedications(@NonNull Consumer consumer, @NonNull SDKCallback<List<Medication>, SDKError> callback);

    /**
     * Get the providers the Consumer has seen.
     *
     * @param consumer the Consumer
     * @param limit    the maximum number of providers
     * @param callback a callback to deliver the providers
     */
    void getPastProviders(@NonNull Consumer consumer, @Nullable Integer limit, @NonNull SDKCallback<List<Provider>, SDKError> callback);

    /**
     * Get the Consumer's pending dependent access request.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the request
     */
    void getDependentAccessRequests(@NonNull Consumer consumer,
                                    @NonNull SDKCallback<DependentAccessRequestAnswer, SDKError> callback);

    /**
     * Get the Consumer's notifications.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the notifications
     */
    void getNotifications(@NonNull Consumer consumer, @NonNull SDKCallback<Notifications, SDKError> callback);

    /**
     * Search the medications.
     *
     * @param consumer the Consumer
     * @param search   the search text, at least three characters
     * @param callback a callback to deliver the medications found
     */
    void searchMedications(@NonNull Consumer consumer, @NonNull String search,
                           @NonNull SDKValidatedCallback<List<Medication>, SDKError> callback);

    /**
     * Update the Consumer's conditions.
     *
     * @param consumer   the Consumer
     * @param conditions the conditions
     * @param callback   a callback to deliver the result of the call
     */
    void updateConditions(@NonNull Consumer consumer, @NonNull List<Condition> conditions,
                          @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Update the Consumer's allergies.
     *
     * @param consumer  the Consumer
     * @param allergies the allergies
     * @param callback  a callback to deliver the result of the call
     */
    void updateAllergies(@NonNull Consumer consumer, @NonNull List<Allergy> allergies,
                         @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Update the Consumer's medications.
     *
     * @param consumer    the Consumer
     * @param medications the medications
     * @param callback    a callback to deliver the result of the call
     */
    void updateMedications(@NonNull Consumer consumer, @NonNull List<Medication> medications,
                           @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Get the Consumer's vitals.
     *
     * @param consumer     the Consumer
     * @param visitContext the visit context, if any
     * @param callback     a callback to deliver the vitals
     */
    void getVitals(@NonNull Consumer consumer, @Nullable VisitContext visitContext, @NonNull SDKCallback<Vitals, SDKError> callback);

    /**
     * Check whether a Consumer account exists.
     *
     * @param memberSearch the e-mail address to look for
     * @param callback     a callback to deliver true if the account exists
     */
    void checkConsumerExists(@NonNull String memberSearch, @NonNull SDKCallback<Boolean, SDKError> callback);

    /**
     * Update the Consumer's vitals.
     *
     * @param consumer     the Consumer
     * @param vitals       the vitals
     * @param visitContext the visit context, if any
     * @param callback     a callback to deliver the result of the call
     */
    void updateVitals(@NonNull Consumer consumer, @NonNull Vitals vitals, @Nullable VisitContext visitContext,
                      @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Get the Consumer's visit reports.
     *
     * @param consumer           the Consumer
     * @param date               the date to search from
     * @param includesDate       true to include the date itself
     * @param isPurchasedService true for purchased services
     * @param callback           a callback to deliver the visit reports
     */
    void getVisitReports(@NonNull Consumer consumer, @Nullable SDKLocalDate date, @Nullable Boolean includesDate,
                         boolean isPurchasedService, @NonNull SDKCallback<List<VisitReport>, SDKError> callback);

    /**
     * Get the detail of a visit report.
     *
     * @param consumer    the Consumer
     * @param visitReport the visit report
     * @param callback    a callback to deliver the detail
     */
    void getVisitReportDetail(@NonNull Consumer consumer, @NonNull VisitReport visitReport,
                              @NonNull SDKCallback<VisitReportDetail, SDKError> callback);

    /**
     * Get the detail of a visit report by its id.
     *
     * @param consumer    the Consumer
     * @param visitReport the visit report's id
     * @param callback    a callback to deliver the detail
     */
    void getVisitReportDetail(@NonNull Consumer consumer, @NonNull String visitReport,
                              @NonNull SDKCallback<VisitReportDetail, SDKError> callback);

    /**
     * Get the document of a visit report.
     *
     * @param consumer    the Consumer
     * @param visitReport the visit report
     * @param callback    a callback to deliver the document
     */
    void getVisitReportAttachment(@NonNull Consumer consumer, @NonNull VisitReport visitReport,
                                  @NonNull SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Get the document of a visit report by its id.
     *
     * @param consumer    the Consumer
     * @param visitReport the visit report's id
     * @param callback    a callback to deliver the document
     */
    void getVisitReportAttachment(@NonNull Consumer consumer, @NonNull String visitReport,
                                  @NonNull SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Set the Consumer's state of legal residence.
     *
     * @param consumer the Consumer
     * @param state    the state
     * @param callback a callback to deliver the result of the call
     */
    void setLegalResidence(@NonNull Consumer consumer, @NonNull State state, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Accept the outstanding disclaimer of an authentication.
     *
     * @param authentication the authentication
     * @param callback       a callback to deliver the result of the call
     */
    void acceptOutstandingDisclaimer(@NonNull Authentication authentication, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Create a new Consumer enrollment.
     *
     * @return the empty enrollment
     */
    @NonNull
    ConsumerEnrollment getNewConsumerEnrollment();

    /**
     * Validate a Consumer enrollment.
     *
     * @param consumerEnrollment the enrollment
     * @param validationErrors   a map that receives the field errors
     */
    void validateConsumerEnrollment(@NonNull ConsumerEnrollment consumerEnrollment, @NonNull Map<String, String> validationErrors);

    /**
     * Create a new update for the given Consumer.
     *
     * @param consumer the Consumer
     * @return the update
     */
    @NonNull
    ConsumerUpdate getNewConsumerUpdate(@NonNull Consumer consumer);

    /**
     * Validate a Consumer update.
     *
     * @param consumerUpdate   the update
     * @param validationErrors a map that receives the field errors
     */
    void validateConsumerUpdate(@NonNull ConsumerUpdate consumerUpdate, @NonNull Map<String, String> validationErrors);

    /**
     * Create a new update for the given dependent.
     *
     * @param consumer the dependent
     * @return the update
     */
    @NonNull
    DependentUpdate getNewDependentUpdate(@NonNull Consumer consumer);

    /**
     * Update a dependent.
     *
     * @param dependentUpdate the update
     * @param callback        a callback to deliver the updated dependent
     */
    void updateDependent(@NonNull DependentUpdate dependentUpdate, @NonNull SDKValidatedCallback<Consumer, SDKError> callback);

    /**
     * Validate a dependent enrollment.
     *
     * @param dependentEnrollment the enrollment
     * @param validationErrors    a map that receives the field errors
     */
    void validateDependentEnrollment(@NonNull DependentEnrollment dependentEnrollment, @NonNull Map<String, String> validationErrors);

    /**
     * Validate a dependent update.
     *
     * @param dependentUpdate  the update
     * @param validationErrors a map that receives the field errors
     */
    void validateDependentUpdate(@NonNull DependentUpdate dependentUpdate, @NonNull Map<String, String> validationErrors);

    /**
     * Validate vitals.
     *
     * @param vitals           the vitals
     * @param validationErrors a map that receives the field errors
     */
    void validateVitals(@NonNull Vitals vitals, @NonNull Map<String, String> validationErrors);

    /**
     * Create a new trackers request.
     *
     * @param eventDateTime  the time of the measurements
     * @param trackerEntries the entries
     * @return the request
     */
    TrackersRequest newTrackersRequest(@NonNull Date eventDateTime, @NonNull List<TrackerEntry> trackerEntries);

    /**
     * Create a new tracker data point entry.
     *
     * @param component the component of the tracker template
     * @param value     the value
     * @return the entry
     */
    TrackerDataPointEntry newTrackerDataPointEntry(@NonNull TrackerComponentTemplate component, double value);

    /**
     * Search the tracker templates.
     *
     * @param query    the search text
     * @param callback a callback to deliver the templates
     */
    void searchTrackerTemplates(@Nullable String query, @NonNull SDKCallback<List<TrackerTemplate>, SDKError> callback);

    /**
     * Add trackers to the Consumer.
     *
     * @param consumer        the Consumer
     * @param trackersRequest the request
     * @param callback        a callback to deliver the result of the call
     */
    void addTrackers(@NonNull Consumer consumer, @NonNull TrackersRequest trackersRequest, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Search the Consumer's trackers of a template in a period.
     *
     * @param consumer  the Consumer
     * @param template  the template
     * @param startDate the start of the period
     * @param endDate   the end of the period
     * @param callback  a callback to deliver the trackers
     */
    void searchTrackers(@NonNull Consumer consumer, @NonNull TrackerTemplate template, @NonNull Date startDate,
                        @NonNull Date endDate, @NonNull SDKCallback<List<Tracker>, SDKError> callback);

    /**
     * Delete the Consumer's trackers of a template in a period.
     *
     * @param consumer  the Consumer
     * @param template  the template
     * @param startDate the start of the period
     * @param endDate   the end of the period
     * @param callback  a callback to deliver the result of the call
     */
    void deleteTrackers(@NonNull Consumer consumer, @NonNull TrackerTemplate template, @NonNull Date startDate,
                        @NonNull Date endDate, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Send device integration data.
     *
     * @param consumer the Consumer
     * @param data     the data
     * @param callback a callback to deliver the device integration
     */
    void addDeviceIntegration(@NonNull Consumer consumer, @NonNull DeviceIntegrationRequest data,
                              @NonNull SDKCallback<DeviceIntegration, SDKError> callback);

    /**
     * Create new, empty vitals.
     *
     * @return the vitals
     */
    @NonNull
    Vitals getNewVitals();

    /**
     * Create a new device integration request.
     *
     * @param prerequisiteVisit the visit the data belongs to, if any
     * @return the request
     */
    DeviceIntegrationRequest newDeviceIntegrationRequest(@Nullable Visit prerequisiteVisit);

    /**
     * Create a new exam data request.
     *
     * @param source        the source of the data
     * @param eventDateTime the time of the exam
     * @param data          the data
     * @return the request
     */
    ExamDataRequest newExamDataRequest(@NonNull String source, @NonNull Date eventDateTime, @NonNull String data);

    /**
     * Create a new tracker entry.
     *
     * @param template   the template
     * @param dataPoints the data points
     * @return the entry
     */
    TrackerEntry newTrackerEntry(@NonNull TrackerTemplate template, @NonNull List<TrackerDataPointEntry> dataPoints);

    /**
     * Create a new Consumer details override.
     *
     * @return the override
     */
    ConsumerDetailsOverride newConsumerDetailsOverride();
}
