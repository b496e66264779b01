/*
 * Retrofit declarations for a consumer's server calls: account recovery and enrollment, profile
 * and dependents, documents, allergies, conditions and medications, vitals, visit reports,
 * trackers, appointments, payment, pharmacy and shipping address. Every method takes the
 * Authorization header value and the full target URL from its caller, so one interface serves many
 * endpoints with no fixed paths. Reads and writes of one resource usually take the same URL and
 * differ only in HTTP method. Retrofit leaves out null @Field, @Query and @Part values, and this
 * is how optional inputs are skipped.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.entity.SortOrder;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.billing.CreatePaymentRequestImpl;
import com.taldavo.sdk.internal.entity.billing.PaymentMethodImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessRequest;
import com.taldavo.sdk.internal.entity.consumer.AppointmentUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DependentAccessRequestAnswerImpl;
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationImpl;
import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl;
import com.taldavo.sdk.internal.entity.consumer.HealthSummaryImpl;
import com.taldavo.sdk.internal.entity.consumer.NotificationsImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackersRequestImpl;
import com.taldavo.sdk.internal.entity.enrollment.ConsumerEnrollmentImpl;
import com.taldavo.sdk.internal.entity.enrollment.DependentEnrollmentImpl;
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl;
import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ConsumerWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.RecoverEmailResponseWrapper;
import com.taldavo.sdk.internal.entity.wrapper.TrackerTemplatesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.TrackersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitReportDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitReportsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VitalsWrapper;

import java.util.List;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Interface containing API method declarations for the Consumer's account, health record and appointments.
 *
 */
public interface ConsumerAPI {

    /**
     * Last name and date of birth are sent as form fields. The dob is a plain string, so the
     * caller decides its format.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<RecoverEmailResponseWrapper> recoverEmail(
            @Header("Authorization") String authorization,
            @Url String recoverEmailUrl,
            @Field("lastName") String lastName,
            @Field("dob") String dob);

    /**
     * Returns Void, so success or failure shows only in the HTTP status. The three identifying
     * fields go in the form body.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<Void> resetPassword(
            @Header("Authorization") String authorization,
            @Url String resetPasswordUrl,
            @Field("email") String email,
            @Field("lastName") String lastName,
            @Field("dob") String dob);

    /**
     * The enrollment object is sent as the request body. The created consumer comes back wrapped
     * in a ConsumerWrapper.
     */
    @Headers("Accept: application/json")
    @POST
    Call<ConsumerWrapper> enrollConsumer(
            @Header("Authorization") String authorization,
            @Url String enrollUrl,
            @Body ConsumerEnrollmentImpl consumerEnrollment);

    /**
     * Returns an AuthenticationWrapper, like the AuthenticationAPI sign-in calls. legalResidence
     * is a String here, while ConsumerEnrollment holds a State, so the caller must convert it.
     * Null optional fields, such as an absent security answer, are left out of the form.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<AuthenticationWrapper> completeEnrollment(
            @Header("Authorization") String authorization,
            @Url String completeEnrollmentUrl,
            @Field("clientKey") String clientKey,
            @Field("consumerAuthKey") String consumerAuthKey,
            @Field("username") String username,
            @Field("password") String password,
            @Field("securityAnswer") String securityAnswer,
            @Field("confirmPassword") String confirmPassword,
            @Field("legalResidence") String legalResidence,
            @Field("deviceToken") String deviceToken,
            @Field("deviceOS") String deviceOs,
            @Field("deviceName") String deviceName,
            @Field("deviceModel") String deviceModel);

    /**
     * Reads the profile from the same URL that updateConsumer writes to.
     */
    @GET
    @Headers("Accept: application/json")
    Call<ConsumerWrapper> getConsumerDetails(
            @Header("Authorization") String authorization,
            @Url String consumerUrl);

    /**
     * PUTs the update as the body and returns the stored profile in the same wrapper type that the
     * read uses.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<ConsumerWrapper> updateConsumer(
            @Header("Authorization") String authorization,
            @Url String consumerUrl,
            @Body ConsumerUpdateImpl consumerUpdate);

    /**
     * The response maps straight onto HealthSummaryImpl, with no wrapper around it.
     */
    @GET
    @Headers("Accept: application/json")
    Call<HealthSummaryImpl> getHealthSummary(
            @Header("Authorization") String authorization,
            @Url String healthSummaryUrl);

    /**
     * Mirrors consumer enrollment for a dependent and returns a DependentWrapper, the same type
     * that updateDependent returns.
     */
    @Headers("Accept: application/json")
    @POST
    Call<DependentWrapper> enrollDependent(
            @Header("Authorization") String authorization,
            @Url String enrollDependentUrl,
            @Body DependentEnrollmentImpl dependentEnrollment);

    @Headers("Accept: application/json")
    @PUT
    Call<DependentWrapper> updateDependent(
            @Header("Authorization") String authorization,
            @Url String dependentUrl,
            @Body DependentUpdateImpl dependentUpdate);

    @GET
    @Headers("Accept: application/json")
    Call<DependentListWrapper> getDependents(
            @Header("Authorization") String authorization,
            @Url String dependentsUrl);

    /**
     * Multipart upload with four RequestBody parts that the caller builds with their media types.
     * A null visitId or comment is left out of the request.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST
    Call<DocumentRecordImpl> addDocumentRecord(
            @Header("Authorization") String authorization,
            @Url String addDocumentUrl,
            @Part("filename") RequestBody fileName,
            @Part("attachment") RequestBody attachment,
            @Part("visitId") RequestBody visitId,
            @Part("comment") RequestBody comment);

    /**
     * A null sortOrder omits the query parameter entirely.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<DocumentRecordImpl>> getDocumentRecords(
            @Header("Authorization") String authorization,
            @Url String documentRecordsUrl,
            @Query("sortOrder") SortOrder sortOrder);

    /**
     * The URL alone names the record to delete. There is no body, and the result is Void.
     */
    @DELETE
    @Headers("Accept: application/json")
    Call<Void> removeDocumentRecord(
            @Header("Authorization") String authorization,
            @Url String documentRecordUrl);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> addServiceKey(
            @Header("Authorization") String authorization,
            @Url String serviceKeyUrl,
            @Field("serviceKey") String serviceKey);

    /**
     * Retrofit sends one dependentIds field per list element. For example, the ids a and b become
     * dependentIds=a&dependentIds=b, and an empty list adds no field.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> acceptDependentAccessRequest(
            @Header("Authorization") String authorization,
            @Url String acceptUrl,
            @Field("dependentIds") List<String> dependentIds);

    /**
     * There is no body parameter, so the URL alone selects the request being declined.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<Void> declineDependentAccessRequest(
            @Header("Authorization") String authorization,
            @Url String declineUrl);

    /**
     * Asks for access to another member's dependents with that member's id and password. The
     * matching dependents come back as a DependentListWrapper.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<DependentListWrapper> requestDependentAccess(
            @Header("Authorization") String authorization,
            @Url String requestAccessUrl,
            @Field("memberId") String memberId,
            @Field("password") String password);

    @GET
    @Headers("Accept: application/json")
    Call<DependentAccessRequestAnswerImpl> getDependentAccessRequests(
            @Header("Authorization") String authorization,
            @Url String dependentAccessNotificationUrl);

    /**
     * Reads the list from the same URL that updateAllergies writes to.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<ConsumerHealthItemImpl>> getAllergies(
            @Header("Authorization") String authorization,
            @Url String allergiesUrl);

    /**
     * Sends the full id list as repeated allergies fields, one for each element. Conditions and
     * medications below follow the same read/write pattern.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> updateAllergies(
            @Header("Authorization") String authorization,
            @Url String allergiesUrl,
            @Field("allergies") List<String> allergyIds);

    @GET
    @Headers("Accept: application/json")
    Call<List<ConsumerHealthItemImpl>> getConditions(
            @Header("Authorization") String authorization,
            @Url String conditionsUrl);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> updateConditions(
            @Header("Authorization") String authorization,
            @Url String conditionsUrl,
            @Field("conditions") List<String> conditionIds);

    /**
     * Unlike ConfigurationAPI.getMedications, this takes no search term and reads the consumer's
     * own list.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<ConsumerHealthItemImpl>> getMedications(
            @Header("Authorization") String authorization,
            @Url String medicationsUrl);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> updateMedications(
            @Header("Authorization") String authorization,
            @Url String medicationsUrl,
            @Field("medications") List<String> medicationIds);

    /**
     * limit is boxed, so passing null omits it instead of sending 0.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<ProviderImpl>> getPastProviders(
            @Header("Authorization") String authorization,
            @Url String pastProvidersUrl,
            @Query("limit") Integer limit);

    @GET
    @Headers("Accept: application/json")
    Call<NotificationsImpl> getNotifications(
            @Header("Authorization") String authorization,
            @Url String notificationsUrl);

    /**
     * Readings are scoped to one visit context through the visitContextId query.
     */
    @GET
    @Headers("Accept: application/json")
    Call<VitalsWrapper> getVitals(
            @Header("Authorization") String authorization,
            @Url String vitalsUrl,
            @Query("visitContextId") String visitContextId);

    /**
     * Readings match Vitals' nullable fields, and Retrofit drops each null. For example, with
     * systolic 120 and the others null, the form carries only visitContextId and systolic=120.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> updateVitals(
            @Header("Authorization") String authorization,
            @Url String vitalsUrl,
            @Field("visitContextId") String visitContextId,
            @Field("systolic") Integer systolic,
            @Field("diastolic") Integer diastolic,
            @Field("temperature") Double temperature,
            @Field("weight") Double weight);

    /**
     * The email goes in the URL as a query parameter. The Void result means the answer lies only
     * in the HTTP status code.
     */
    @GET
    @Headers("Accept: application/json")
    Call<Void> checkExists(
            @Header("Authorization") String authorization,
            @Url String memberSearchUrl,
            @Query("email") String email);

    /**
     * Each element of the dispositions set becomes its own disposition parameter; for example, a
     * set holding InProgress and one other value yields two disposition entries. A null
     * includesDate or date is omitted.
     */
    @GET
    @Headers("Accept: application/json")
    Call<VisitReportsWrapper> getVisitReports(
            @Header("Authorization") String authorization,
            @Url String visitReportsUrl,
            @Query("date") String date,
            @Query("includesDate") Boolean includesDate,
            @Query("disposition") Set<String> dispositions);

    /**
     * Overloaded with the next method: this one reaches the report through its own URL alone.
     */
    @GET
    @Headers("Accept: application/json")
    Call<VisitReportDetailWrapper> getVisitReportDetail(
            @Header("Authorization") String authorization,
            @Url String visitReportUrl);

    /**
     * This form names the visit through a visitId query on another URL.
     */
    @GET
    @Headers("Accept: application/json")
    Call<VisitReportDetailWrapper> getVisitReportDetail(
            @Header("Authorization") String authorization,
            @Url String visitReportDataUrl,
            @Query("visitId") String visitId);

    /**
     * Has no JSON Accept header and returns the raw body, so the report file reaches the caller
     * unparsed.
     */
    @GET
    Call<ResponseBody> getVisitReportAttachment(
            @Header("Authorization") String authorization,
            @Url String reportUrl);

    /**
     * Same as the previous method, but the visit is named through the visitId query.
     */
    @GET
    Call<ResponseBody> getVisitReportAttachment(
            @Header("Authorization") String authorization,
            @Url String reportPdfUrl,
            @Query("visitId") String visitId);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> setLegalResidence(
            @Header("Authorization") String authorization,
            @Url String legalResidenceUrl,
            @Field("legalResidence") String legalResidence);

    /**
     * accepted is a primitive, so it is always sent, as the text true or false.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> acceptOutstandingDisclaimer(
            @Header("Authorization") String authorization,
            @Url String disclaimerUrl,
            @Field("accepted") boolean accepted);

    @GET
    @Headers("Accept: application/json")
    Call<TrackerTemplatesWrapper> searchTrackerTemplates(
            @Header("Authorization") String authorization,
            @Url String trackerTemplateSearchUrl,
            @Query("searchTerm") String searchTerm);

    /**
     * The tracker values are sent as the request body. The result is Void, so only the status
     * reports success.
     */
    @Headers("Accept: application/json")
    @POST
    Call<Void> addTrackers(
            @Header("Authorization") String authorization,
            @Url String trackersUrl,
            @Body TrackersRequestImpl trackersRequest);

    /**
     * Search and delete take the same four filters. Dates travel as strings together with a time
     * zone, and a null filter is left out.
     */
    @GET
    @Headers("Accept: application/json")
    Call<TrackersWrapper> searchTrackers(
            @Header("Authorization") String authorization,
            @Url String trackersUrl,
            @Query("trackerTemplateId") String trackerTemplateId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("timeZone") String timeZone);

    /**
     * Deletes the entries matching the same filters that searchTrackers uses, sent as query
     * parameters since there is no body.
     */
    @DELETE
    @Headers("Accept: application/json")
    Call<Void> deleteTrackers(
            @Header("Authorization") String authorization,
            @Url String trackersUrl,
            @Query("trackerTemplateId") String trackerTemplateId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("timeZone") String timeZone);

    /**
     * The request object is sent as the body, and the created integration comes back as
     * DeviceIntegrationImpl.
     */
    @Headers("Accept: application/json")
    @POST
    Call<DeviceIntegrationImpl> addDeviceIntegration(
            @Header("Authorization") String authorization,
            @Url String deviceIntegrationUrl,
            @Body DeviceIntegrationRequestImpl deviceIntegrationRequest);

    @GET
    @Headers("Accept: application/json")
    Call<AppointmentsWrapper> getAppointments(
            @Header("Authorization") String authorization,
            @Url String appointmentsUrl,
            @Query("startDate") String startDate);

    /**
     * This and the next two lookups return an AppointmentWrapper. They differ only in the query
     * key: appointmentId here, then sourceId, then visitId.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AppointmentWrapper> findAppointment(
            @Header("Authorization") String authorization,
            @Url String appointmentUrl,
            @Query("appointmentId") String appointmentId,
            @Query("ignorePropagation") boolean ignorePropagation);

    /**
     * ignorePropagation is a primitive boolean here, as in the other two lookups, so it is always
     * sent.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AppointmentWrapper> findAppointmentBySourceId(
            @Header("Authorization") String authorization,
            @Url String appointmentUrl,
            @Query("sourceId") String sourceId,
            @Query("ignorePropagation") boolean ignorePropagation);

    @GET
    @Headers("Accept: application/json")
    Call<AppointmentWrapper> getAppointment(
            @Header("Authorization") String authorization,
            @Url String appointmentUrl,
            @Query("visitId") String visitId,
            @Query("ignorePropagation") boolean ignorePropagation);

    /**
     * Eleven form fields. Reminders are passed as strings, and a null optional field such as
     * dependentId or visitId is dropped. memberScheduled is primitive, so it is always present.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST
    Call<Void> scheduleAppointment(
            @Header("Authorization") String authorization,
            @Url String scheduleUrl,
            @Field("providerId") String providerId,
            @Field("memberId") String memberId,
            @Field("practiceId") String practiceId,
            @Field("appointmentDate") String appointmentDate,
            @Field("reason") String reason,
            @Field("dependentId") String dependentId,
            @Field("realtimeReminder") String realtimeReminder,
            @Field("dailyReminder") String dailyReminder,
            @Field("memberScheduled") boolean memberScheduled,
            @Field("visitId") String visitId);

    /**
     * Unlike scheduleAppointment, which returns Void, this returns the updated appointment.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<AppointmentWrapper> updateAppointment(
            @Header("Authorization") String authorization,
            @Url String appointmentUrl,
            @Body AppointmentUpdateRequestImpl appointmentUpdateRequest);

    /**
     * The cancel reason goes as the only form field, and the result is Void.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> cancelAppointment(
            @Header("Authorization") String authorization,
            @Url String cancelUrl,
            @Field("reason") String reason);

    /**
     * Reads readiness from the same URL that the next method PUTs to; both return
     * AppointmentReadinessImpl.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AppointmentReadinessImpl> getAppointmentReadiness(
            @Header("Authorization") String authorization,
            @Url String readinessUrl);

    @Headers("Accept: application/json")
    @PUT
    Call<AppointmentReadinessImpl> updateAppointmentReadiness(
            @Header("Authorization") String authorization,
            @Url String readinessUrl,
            @Body AppointmentReadinessRequest appointmentReadinessRequest);

    @GET
    @Headers("Accept: application/json")
    Call<PaymentMethodImpl> getPaymentMethod(
            @Header("Authorization") String authorization,
            @Url String paymentUrl);

    /**
     * Sends the payment request as the body and returns the stored payment method, the same type
     * the read returns.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<PaymentMethodImpl> updatePaymentMethod(
            @Header("Authorization") String authorization,
            @Url String paymentUrl,
            @Body CreatePaymentRequestImpl createPaymentRequest);

    /**
     * Returns a list of pharmacies, while getConsumerPharmacy below returns a single one from its
     * own URL.
     */
    @GET
    @Headers("Accept: application/json")
    Call<List<PharmacyImpl>> getConsumerPharmacies(
            @Header("Authorization") String authorization,
            @Url String pharmaciesUrl);

    @GET
    @Headers("Accept: application/json")
    Call<PharmacyImpl> getConsumerPharmacy(
            @Header("Authorization") String authorization,
            @Url String pharmacyUrl);

    /**
     * Only the chosen pharmacy's id is sent; the result is Void.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<Void> updateConsumerPharmacy(
            @Header("Authorization") String authorization,
            @Url String pharmacyUrl,
            @Field("pharmacyId") String pharmacyId);

    @GET
    @Headers("Accept: application/json")
    Call<AddressImpl> getShippingAddress(
            @Header("Authorization") String authorization,
            @Url String shippingUrl);

    /**
     * Sent as form fields and returns the stored address. A null address2 is left out of the form
     * instead of being sent empty.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT
    Call<AddressImpl> updateShippingAddress(
            @Header("Authorization") String authorization,
            @Url String shippingUrl,
            @Field("address1") String address1,
            @Field("address2") String address2,
            @Field("city") String city,
            @Field("state") String state,
            @Field("zipCode") String zipCode);
}
