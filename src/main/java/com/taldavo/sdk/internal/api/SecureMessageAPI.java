/*
 * Declares the Retrofit endpoints for secure messaging: paged inbox and sent-message listings,
 * delta queries since a given point, per-message read, delete and mark-read calls, contacts lookup
 * and sending a message. Each method takes the Authorization header value first, then an @Url
 * string that is used as the whole request address. Callers execute or enqueue the returned Call
 * themselves. Null query values and null multipart parts are left out of the request by Retrofit,
 * so the optional arguments can be passed as null.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.wrapper.IdWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InboxWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MessageDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SecureMessageContactsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SentMessagesWrapper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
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
 * Interface containing API method declarations
 *
 */
public interface SecureMessageAPI {

    /**
     * startIndex and maxResults page through the inbox and since limits the results; all three are
     * nullable, and a null value drops that parameter from the query.
     */
    @GET
    @Headers("Accept: application/json")
    Call<InboxWrapper> getInboxMessages(@Header("Authorization") String authorization,
                                          @Url String memberId,
                                          @Query("startIndex") Integer startIndex,
                                          @Query("maxResults") Integer maxResults,
                                          @Query("since") String since);


    /**
     * Sends only the since parameter, with no paging values, to fetch inbox changes.
     */
    @GET
    @Headers("Accept: application/json")
    Call<InboxWrapper> getInboxMessagesChanges(@Header("Authorization") String authorization,
                                        @Url String memberId,
                                        @Query("since") String since);


    /**
     * Uses the same URL and messageType query as removeMessage; the HTTP method alone chooses
     * between reading and deleting.
     */
    @GET
    @Headers("Accept: application/json")
    Call<MessageDetailWrapper> getMessageDetail(@Header("Authorization") String authorization, @Url String messageDetailUrl,
                                                @Query("messageType") String messageType);


    /**
     * Declared to return MessageDetailWrapper, so the DELETE response is parsed as a message
     * detail.
     */
    @DELETE
    @Headers("Accept: application/json")
    Call<MessageDetailWrapper> removeMessage(@Header("Authorization") String authorization, @Url String messageDetailUrl,
                                             @Query("messageType") String messageType);

    /**
     * A PUT with no body or fields; the URL alone identifies the message to mark as read.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<MessageDetailWrapper> updateMessageRead(@Header("Authorization") String authorization, @Url String markReadUrl);


    @GET
    @Headers("Accept: application/json")
    Call<SentMessagesWrapper> getSentMessages(@Header("Authorization") String authorization,
                                              @Url String memberId,
                                              @Query("startIndex") Integer startIndex,
                                              @Query("maxResults") Integer maxResults,
                                              @Query("since") String since);

    @GET
    @Headers("Accept: application/json")
    Call<SentMessagesWrapper> getSentMessagesChanges(@Header("Authorization") String authorization,
                                             @Url String memberId,
                                             @Query("since") String since);

    @GET
    @Headers("Accept: application/json")
    Call<SecureMessageContactsWrapper> getContacts(
            @Header("Authorization") String authorization,
            @Url String contactsUrl);

    /**
     * Sends a multipart POST in which every field is a separate RequestBody part that the caller
     * must build with its own media type. A null part is skipped, which lets optional values such
     * as sourceMessageId, the attachment with its contentType and filename, or attachHealthSummary
     * be left out.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST
    Call<IdWrapper> sendMessage(@Header("Authorization") String authorization, @Url String sendMessageUrl,
                                @Part("toList") RequestBody toList,
                                @Part("subject") RequestBody subjectString,
                                @Part("topicType") RequestBody topicType,
                                @Part("body") RequestBody bodyString,
                                @Part("sourceMessageId") RequestBody sourceMessageId,
                                @Part("actionType") RequestBody actionTypeString,
                                @Part("sourceMessageType") RequestBody sourceMessageType,
                                @Part("attachment") RequestBody imageString,
                                @Part("contentType") RequestBody contentTypeString,
                                @Part("filename") RequestBody fileNameString,
                                @Part("attachHealthSummary") RequestBody attachHealthSummary);
}
