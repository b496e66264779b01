package com.google.android.maps.cache;

import android.content.Context;
import android.util.Log;

import com.google.android.m4b.maps.net.DataRequest;
import com.google.android.m4b.maps.net.DataRequestDispatcher;
import com.google.android.m4b.maps.geo.StatusProtos.EventLog;
import com.google.android.m4b.maps.geo.StatusProtos.EventLog.Event;
import com.google.android.m4b.maps.geo.StatusProtos.EventLog.Event.EventType;
import com.google.android.m4b.maps.geo.StatusProtos.EventLog.EventLogBuilder;
import com.google.android.m4b.maps.geo.StatusProtos.StatusMessage;
import com.google.android.m4b.maps.geo.StatusProtos.StatusMessage.StatusCode;
import com.google.android.m4b.maps.util.Checks;
import com.google.android.m4b.maps.util.LogUtil;
import com.google.android.m4b.maps.util.ObjectUtil;
import com.google.android.m4b.maps.util.ProtoFileStore;
import com.google.android.m4b.maps.util.ProtoUtils;
import com.google.android.m4b.maps.util.ToStringBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Class responsible for tracking quota usage events and reporting cases when
 * app exceeds its quota limits.
 */
public class QuotaEventLogger {

  /**
   * Listener interface that can optionally be registered with QuotaEventLogger
   * class to receive notifications when quota events for a specific event type
   * are reported to the server.
   */
  public interface QuotaEventListener {
    /**
     * Called with the server's response to the reported quota events.
     */
    void onQuotaResponse(boolean overQuota, boolean blocked,
        String errorLabel, String errorString);
  }


  /**
   * Default quota listener that will be invoked if no custom listeners are
   * registered.  The listener reports a generic quota based error message
   * and stops the request dispatcher.
   */
  static class DefaultQuotaListener implements QuotaEventListener {
    private static final String TAG = "b";

    private final DataRequestDispatcher requestDispatcher;

    public DefaultQuotaListener(DataRequestDispatcher drd) {
      Checks.checkNotNull(drd, "drd");
      requestDispatcher = drd;
    }

    @Override
    public final void onQuotaResponse(boolean overQuota, boolean blocked,
        String errorLabel, String errorString) {
      if (LogUtil.isLoggable(TAG, Log.INFO)) {
        Log.i(TAG, String.format("onQuotaResponse(%s,%s,%s,%s)", overQuota,
            blocked, errorLabel, errorString));
      }
      // Acts only when over quota or blocked. A server error string takes precedence over the
      // generic messages. The dispatcher stopped here is the one passed to create.
      if (overQuota || blocked) {
        if (errorString != null) {
          LogUtil.logError(errorString);
        } else if (blocked) {
          LogUtil.logError("This application has been blocked by the Google Maps API. "
              + "This might be because of an incorrectly registered key.");
        } else {
          LogUtil.logError("This application has exceeded its quota for the Google Maps API.");
        }
        requestDispatcher.stopProcessing();
      }
    }

  }


  static final class QuotaRequest extends DataRequest {
    private final QuotaEventLogger parent;
    private final ProtoUtils protoUtils;
    private final Event.EventType requestEventType;

    private EventLog requestQuotaEvents;

    public QuotaRequest(Event.EventType eventType, QuotaEventLogger parent,
        ProtoUtils protoUtils) {
      requestEventType = eventType;

      Checks.checkNotNull(parent, "parent");
      this.parent = parent;

      Checks.checkNotNull(protoUtils, "protoUtils");
      this.protoUtils = protoUtils;

      setRequestQuotaEvents(null);
    }

    /**
     * Synchronized so the events are read and written under the request's lock.
     */
    private synchronized void setRequestQuotaEvents(EventLog events) {
      requestQuotaEvents = events;
    }

    private synchronized EventLog getRequestQuotaEvents() {
      return requestQuotaEvents;
    }

    @Override
    public final void onComplete() {
      super.onComplete();
      // Passes the log that was written and then clears it. A later completion passes null, which
      // leaves the store unchanged.
      parent.onRequestComplete(getRequestQuotaEvents(), true/*success*/);
      setRequestQuotaEvents(null);
    }

    @Override
    public final void onFailure() {
      super.onFailure();
      parent.onRequestComplete(getRequestQuotaEvents(), false/*success*/);
      setRequestQuotaEvents(null);
    }

    /**
     * Equality and hash include the events captured at write time, so they differ before writing,
     * after writing and after completion.
     */
    @Override
    public final boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof QuotaRequest)) {
        return false;
      }
      QuotaRequest thatRequest = (QuotaRequest) o;
      return ObjectUtil.equal(requestEventType, thatRequest.requestEventType)
          && ObjectUtil.equal(getRequestQuotaEvents(), thatRequest.getRequestQuotaEvents());
    }

    @Override
    public final int hashCode() {
      return Arrays.hashCode(
          new Object[] {requestEventType, getRequestQuotaEvents()});
    }

    @Override
    public final String toString() {
      return ToStringBuilder.forObject(this)
          .add("requestEventType", requestEventType)
          .add("requestQuotaEvents", getRequestQuotaEvents())
          .toString();
    }

    @Override
    public final void writeRequestData(DataOutputStream os) {
      // Events are read from the store at write time, not at construction, and the filtered log is
      // kept so completion removes exactly what was sent.
      EventLog requestEvents =
          filterEventsByType(parent.getQuotaEvents(), requestEventType);
      setRequestQuotaEvents(requestEvents);
      // With nothing of this type stored, the body is left empty and readResponseData skips
      // parsing.
      if (requestEvents == null || requestEvents.getEventsCount() == 0) {
        // No events to report.
        return;
      }
      if (LogUtil.isLoggable(TAG, Log.INFO)) {
        Log.i(TAG, String.format("writeRequestData(%s,%s)",
                                 requestEventType, requestEvents));
      }
      ProtoUtils.writeMessage(os, requestEvents);
    }

    @Override
    public final boolean readResponseData(DataInputStream is) {
      EventLog requestEvents = getRequestQuotaEvents();
      if (requestEvents == null || requestEvents.getEventsCount() == 0) {
        // No events were sent with this request.
        return true;
      }

      StatusMessage statusMessage = protoUtils.readMessage(
          StatusMessage.getParser(), is);
      StatusCode status = statusMessage.getStatus();
      String errorLabel = statusMessage.hasLabel()
          ? statusMessage.getLabel() : null;
      String errorString = statusMessage.hasToken()
          ? statusMessage.getToken() : null;
      if (LogUtil.isLoggable(TAG, Log.INFO)) {
        Log.i(TAG, String.format("readResponseData(%s,%s) => %s,%s,%s",
                                 requestEventType, requestEvents,
                                 status, errorLabel, errorString));
      }
      // Status codes are matched by their declaration order.
      switch (status.ordinal()) {
        // Ordinal 0 reports neither flag, 1 reports blocked and 2 reports over quota. Any other
        // code is only logged.
        case 0:
          parent.onQuotaResponse(requestEventType, false, false,
              errorLabel, errorString);
          return true;

        case 1:
          parent.onQuotaResponse(requestEventType, false, true, errorLabel,
              errorString);
          return true;

        case 2:
          parent.onQuotaResponse(requestEventType, true, false, errorLabel,
              errorString);
          return true;

        default:
          if (LogUtil.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, String.format("readResponseData(%s,%s) => %s,%s,%s "
                + "unknown quota response", requestEventType, requestEvents,
                status, errorLabel, errorString));
          }
          return true;
      }
    }

    @Override
    public final int getRequestType() {
      return 147;
    }
  }


  /**
   * Utility function that will filter out events of a specific type, returning
   * a new EventLog with just those events.
   */
  static EventLog filterEventsByType(EventLog events,
                                     Event.EventType filterType) {
    // A null log gives null. Otherwise the result is never null, may be empty and keeps the
    // original order.
    if (events == null) {
      return null;
    }
    EventLogBuilder filteredEvents = EventLog.newBuilder();
    for (int i = 0; i < events.getEventsCount() ; ++i) {
      Event event = events.getEvents(i);
      if (event.getType() == filterType) {
        filteredEvents.addEvents(event);
      }
    }
    return filteredEvents.build();
  }


  private static final String TAG = "dk";

  private final QuotaEventListener defaultListener;
  private final ProtoFileStore<EventLog> eventStore;
  private final DataRequestDispatcher requestDispatcher;
  private final HashMap<EventType, QuotaEventListener> listeners;
  private boolean requestPending;


  public static QuotaEventLogger create(Context context,
                                        DataRequestDispatcher drd) {
    Checks.checkNotNull(context, "context");
    Checks.checkNotNull(drd, "drd");
    QuotaEventLogger logger = new QuotaEventLogger(drd,
        new DefaultQuotaListener(drd),
        new ProtoFileStore<EventLog>(context.getApplicationContext(),
                                              "com.google.android.m4b.maps._m_u",
                                              EventLog.getParser()));
    return logger;
  }

  private QuotaEventLogger(DataRequestDispatcher drd,
                           QuotaEventListener defaultQuotaEventListener,
                           ProtoFileStore<EventLog> quotaEventLogFileStore) {
    Checks.checkNotNull(drd, "drd");
    requestDispatcher = drd;

    Checks.checkNotNull(defaultQuotaEventListener, "defaultQuotaEventListener");
    this.defaultListener = defaultQuotaEventListener;

    Checks.checkNotNull(quotaEventLogFileStore, "quotaEventLogFileStore");
    this.eventStore = quotaEventLogFileStore;

    synchronized (this) {
      requestPending = false;

      listeners = new HashMap<EventType, QuotaEventListener>();
    }
  }


  /**
   * Returns the tag used by this class.
   */
  static String getTag() {
    return TAG;
  }

  /**
   * Checks to see if a request is not-pending and current 'quotaEvents' is
   * non-empty.
   * If both of those conditions are true, then a new Request is generated
   * for the type of the first stored event.
   */
  private final void dispatchRequest() {
    final EventType requestEventType;
    synchronized (this) {
      if (requestPending) {
        // Already have a request pending, can not issue another one yet.
        return;
      }
      EventLog quotaEvents = getQuotaEvents();
      if (quotaEvents == null || quotaEvents.getEventsCount() == 0) {
        // Don't have any events to send
        return;
      }

      // Dispatch request for the first quota event type.
      requestEventType = quotaEvents.getEvents(0).getType();
      requestPending = true;
    }
    // requestPending is already set, so concurrent calls return early even though the dispatcher
    // is called outside the lock.
    QuotaRequest request =
        new QuotaRequest(requestEventType, this, ProtoUtils.INSTANCE);
    requestDispatcher.addDataRequest(request);
  }



  /**
   * Adds the specified quota event listener as a listener for a specific quota
   * event type.
   */
  public final synchronized void registerListener(EventType eventType,
      QuotaEventListener listener) {
    // A later registration for the same type replaces the earlier one. Registering null falls back
    // to the default listener.
    listeners.put(eventType, listener);
  }


  /**
   * Gets the current set of quota events or null if there is no set of events.
   */
  public final synchronized EventLog getQuotaEvents() {
    return eventStore.read();
  }

  public final void addQuotaEvent(EventType eventType) {
    if (LogUtil.isLoggable(TAG, Log.INFO)) {
      Log.i(TAG, String.format("addQuotaEvent(%s)", eventType));
    }
    Event event = Event.newBuilder()
        .setType(eventType)
        .build();
    synchronized (this) {
      // Store the quota error
      EventLog quotaEvents = eventStore.read();
      EventLogBuilder newQuotaEvents;
      if (quotaEvents != null) {
        newQuotaEvents = (EventLogBuilder) quotaEvents.toBuilder();
      } else {
        newQuotaEvents = EventLog.newBuilder();
      }
      newQuotaEvents.addEvents(event);
      eventStore.write(newQuotaEvents.build());
    }
    // Start request to send this information to the server.
    dispatchRequest();
  }


  /**
   * Called when a quota event response was received from the server. If a
   * quota event listener has been registered for the specified event type
   * (using {@link #registerListener(EventType, QuotaEventListener)}), that
   * listener will be invoked to handle the quota response. If no listener
   * has been registered, the default quota listener will be invoked.
   */
  public final void onQuotaResponse(EventType eventType, boolean overQuota,
      boolean blocked, String errorLabel, String errorString) {
    if (LogUtil.isLoggable(TAG, Log.INFO)) {
      Log.i(TAG, String.format("onQuotaResponse(%s,%s,%s,%s,%s)",
          eventType, overQuota, blocked, errorLabel, errorString));
    }

    QuotaEventListener eventListener;
    synchronized (this) {
      eventListener = listeners.get(eventType);
    }
    if (eventListener != null) {
      eventListener.onQuotaResponse(overQuota, blocked, errorLabel, errorString);
    } else {
      defaultListener.onQuotaResponse(overQuota, blocked, errorLabel, errorString);
    }
  }


  public final void onRequestComplete(EventLog responseEvents,
      boolean success) {
    if (LogUtil.isLoggable(TAG, Log.INFO)) {
      Log.i(TAG, String.format("onRequestComplete(%s,%s)",
          responseEvents, success));
    }

    boolean hasEvents;
    synchronized (this) {
      // Cleared before the early returns so a failed request never blocks later dispatches. On
      // failure the store is left as is, and the events go out again on the next addQuotaEvent.
      requestPending = false;
      if (!success) {
        return;
      }
      EventLog originalEvents = eventStore.read();
      if (originalEvents == null) {
        return;
      }
      // Filter out the events we've just reported
      EventLog newEvents;
      if (originalEvents == null
          || originalEvents.getEventsCount() == 0
          || responseEvents == null
          || responseEvents.getEventsCount() == 0) {
        // With nothing reported, the stored log is written back unchanged.
        newEvents = originalEvents;
      } else {
        EventLogBuilder newEventsBuilder = EventLog.newBuilder();
        // Walks both logs in order and drops each stored event that equals the next reported one,
        // keeping all others. For example, stored [A, B, A] and reported [A, A] leave [B]. Events
        // added after the request was written come later in the log, so they survive.
        int toIndex = 0;
        int fromIndex = 0;
        while (fromIndex < originalEvents.getEventsCount()
            && toIndex < responseEvents.getEventsCount()) {
          Event fromEvent = originalEvents.getEvents(fromIndex);
          Event toEvent = responseEvents.getEvents(toIndex);
          if (ObjectUtil.equal(fromEvent, toEvent)) {
            toIndex++;
          } else {
            newEventsBuilder.addEvents(fromEvent);
          }
          fromIndex++;
        }
        // Catch any remaining extra events
        while (fromIndex < originalEvents.getEventsCount()) {
          newEventsBuilder.addEvents(originalEvents.getEvents(fromIndex));
          fromIndex++;
        }
        newEvents = newEventsBuilder.build();
      }
      eventStore.write(newEvents);
      hasEvents = newEvents != null && newEvents.getEventsCount() > 0;
      if (LogUtil.isLoggable(TAG, Log.INFO)) {
        Log.i(TAG, String.format("onRequestComplete(%s,%s) :: %s => %s",
            responseEvents, success, originalEvents, newEvents));
      }
    }
    // Each request carries one event type only, so leftover events of other types are sent by
    // further requests, one at a time.
    if (hasEvents) {
      dispatchRequest();
    }
  }
}
