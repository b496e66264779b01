/*
 * Holds a start and an end as two longs in a protobuf-lite message, with a presence bit for each.
 * Builder.setStart and setEnd copy the wrapped instance and then call the private setters. The
 * runtime reads and stores a memoized initialization result through cases 0 and 1 of
 * dynamicMethod.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TimeRange extends GeneratedMessageLite<TimeRange, TimeRange.Builder>
    implements MessageLiteOrBuilder {
  private static final TimeRange DEFAULT_INSTANCE = new TimeRange();
  private static volatile Parser<TimeRange> PARSER;
  private int bitField;
  private long start_;
  private long end_;
  /**
   * The value 2 means not yet checked, and case 1 of dynamicMethod replaces it with 0 or 1.
   */
  private byte memoizedIsInitialized = 2;

  private TimeRange() {
  }

  private final void setStart(long value) {
    // Accepts any long, and nothing here requires start to come before end; bit 1 records that
    // start was set, even when the value is 0.
    this.bitField |= 1;
    this.start_ = value;
  }

  private final void setEnd(long value) {
    // Bit 2 records that end was set, independently of start's bit.
    this.bitField |= 2;
    this.end_ = value;
  }

  public static TimeRange.Builder newBuilder() {
    return (TimeRange.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<TimeRange, TimeRange.Builder> implements MessageLiteOrBuilder {
    private Builder() {
      super(TimeRange.DEFAULT_INSTANCE);
    }

    public final TimeRange.Builder setStart(long value) {
      // copyOnWrite precedes the write so the builder never alters an instance it has handed out.
      copyOnWrite();
      ((TimeRange) instance).setStart(value);
      return this;
    }

    public final TimeRange.Builder setEnd(long value) {
      copyOnWrite();
      ((TimeRange) instance).setEnd(value);
      return this;
    }

    Builder(byte marker) {
      this();
    }
  }

  public static TimeRange getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    byte initialized = 1;
    switch (method.ordinal()) {
      // memoized initialization state
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);

      // store initialization state: non-null argument means initialized
      case 1:
        // For example, a non-null argument stores 1 and null stores 0, and case 0 then returns the
        // stored value without checking again.
        if (arg0 == null)
          initialized = 0;
        this.memoizedIsInitialized = initialized;
        return null;

      // message info describing the fields
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE, 
          "", new Object[] { "", "", "" });

      // new mutable instance
      case 3:
        return new TimeRange();

      // new builder
      case 4:
        return new TimeRange.Builder((byte) 0);

      // default instance
      case 5:
        return DEFAULT_INSTANCE;

      // parser, created lazily
      case 6:
        Parser parser = PARSER;
        if (parser == null)
          synchronized (TimeRange.class) {
            parser = PARSER;
            if (parser == null) {
                // Re-reading PARSER inside the lock makes threads that race here share one parser.
                PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        return parser;
    }
    throw new UnsupportedOperationException();
  }

  static
  {
    // Registers the default instance after its assignment so the runtime can look it up by class.
    GeneratedMessageLite.registerDefaultInstance(TimeRange.class, DEFAULT_INSTANCE);
  }
}
