/*
 * Protobuf-lite message classes for an event record and a list of labels. EventRecord is written
 * through its Builder, whose setters first copy the message and then store a value along with its
 * bit in bitField0. LabelList and its nested Label have no setters here; they expose getters over
 * data the runtime fills in when parsing. Each class answers the protobuf runtime through
 * dynamicMethod, handing out its one registered DEFAULT_INSTANCE, new instances, builders, and a
 * parser built once under double-checked locking.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;

public final class LabelProtos {

  /**
   * Holds a timestamp, name, options and label, but only timestamp and name can be set here. They
   * mark bits 1 and 2, so setting both leaves bitField0 at 1|2 = 3, while options and label keep
   * no bit.
   */
  public static final class EventRecord extends GeneratedMessageLite<EventRecord, EventRecord.Builder>
      implements MessageLiteOrBuilder {
    private int bitField0;
    private long timestamp;
    private String name;
    private ImageProtos.ImageOptions options;
    private String label;

    /**
     * Starts name and label non-null, and setName keeps name that way by rejecting null.
     */
    private EventRecord() {
      name = "";
      label = "";
    }

    /**
     * 2 is a value that case 1 of dynamicMethod never writes, so it shows that no initialization
     * result has been stored yet.
     */
    private byte memoizedIsInitialized = 2;
    private final void setTimestamp(long value) {
      bitField0 |= 1;
      timestamp = value;
    }
    /**
     * Null throws before the bit is set, so a failed call leaves both bitField0 and name as they
     * were.
     */
    private final void setName(String value) {
      if (value == null) throw new NullPointerException();
      bitField0 |= 2;
      name = value;
    }
    /**
     * The builder comes from DEFAULT_INSTANCE's dynamicMethod, so every builder starts out viewing
     * the shared default rather than a fresh message.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.dynamicMethod(
      MethodToInvoke.NEW_BUILDER, null);
    }
    /**
     * The switch keys on MethodToInvoke's ordinal, so the case numbers depend on that enum's
     * declaration order. Any ordinal not handled falls out of the switch into
     * UnsupportedOperationException.
     */
    protected final Object dynamicMethod(MethodToInvoke method,
        Object arg, Object arg1) {
      // 0/1: initialization flag, 2: field info, 3: new instance, 4: new builder,
      // 5: default instance, 6: parser
      switch (method.ordinal()) {
        case 0:
          return memoizedIsInitialized;
        case 1:
          // A null argument records 0 and anything else records 1. Later case 0 calls return this
          // stored byte instead of the starting 2.
          memoizedIsInitialized = (byte) ((arg == null) ? 0 : 1);
          return null;
        case 2: {
            Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              "",
            };
            return newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                objects);
          }
        case 3: {
            // A new instance separate from DEFAULT_INSTANCE, so filling it never writes into the
            // shared default.
            return new EventRecord();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        // Reads the volatile PARSER once without the lock and again inside the class lock. Two
        // threads that both saw null therefore still agree on one parser, and later calls skip the
        // lock entirely.
        case 6: {
            Parser parser = PARSER;
            if (parser == null) {
              synchronized (EventRecord.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Created and registered in the static block, so it exists before any instance can call
     * dynamicMethod. Case 5 returns it and each Builder wraps it until its first setter copies it.
     */
    private static final EventRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new EventRecord();
      registerDefaultInstance(EventRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<EventRecord, Builder> implements MessageLiteOrBuilder {

      private Builder() {
        super(EventRecord.DEFAULT_INSTANCE);
      }
      /**
       * copyOnWrite must run first so the write lands on the builder's own copy, not on
       * DEFAULT_INSTANCE or on a message an earlier build already returned.
       */
      public final Builder setTimestamp(long value) {
        copyOnWrite();
        ((EventRecord) instance).setTimestamp(value);
        return this;
      }
      /**
       * A null name passes copyOnWrite and then throws in the private setter, leaving the copy's
       * name and bits unchanged.
       */
      public final Builder setName(String value) {
        copyOnWrite();
        ((EventRecord) instance).setName(value);
        return this;
      }
    }

    /**
     * Volatile so the unlocked read in case 6 sees a fully constructed parser once another thread
     * has published it.
     */
    private static volatile Parser<EventRecord> PARSER;
  }

  /**
   * Repeated list of Label messages, read by count and index. It has no setters and no presence
   * bits here.
   */
  public static final class LabelList extends GeneratedMessageLite<LabelList, LabelList.Builder>
      implements MessageLiteOrBuilder {
    /**
     * Starts as the shared empty list, so a fresh or default LabelList reports 0 labels rather
     * than holding null.
     */
    private ProtobufList<Label> labels =
        emptyProtobufList();

    private LabelList() {}

    /**
     * Asks DEFAULT_INSTANCE's dynamicMethod for the parser, so callers share the lazily created
     * one instead of constructing their own.
     */
    public static Parser<LabelList> getParser() {
      return (Parser<LabelList>) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.GET_PARSER, null);
    }

    public final int getLabelsCount() {
      return labels.size();
    }

    /**
     * Valid for 0 through getLabelsCount() - 1. For example, with 3 labels, index 3 throws
     * IndexOutOfBoundsException from the list.
     */
    public final Label getLabel(int index) {
      return labels.get(index);
    }

    private byte memoizedIsInitialized = 2;
    protected final Object dynamicMethod(MethodToInvoke method,
        Object arg, Object arg1) {
      // 0/1: initialization flag, 2: field info, 3: new instance, 4: new builder,
      // 5: default instance, 6: parser
      switch (method.ordinal()) {
        case 0:
          return memoizedIsInitialized;
        case 1:
          memoizedIsInitialized = (byte) ((arg == null) ? 0 : 1);
          return null;
        case 2: {
            Object[] objects = new Object[] {
              "",
              Label.class,
            };
            return newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                objects);
          }
        case 3: {
            return new LabelList();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        case 6: {
            Parser parser = PARSER;
            if (parser == null) {
              // Locks on LabelList.class, so creating this parser does not wait on Label's or
              // EventRecord's parser creation.
              synchronized (LabelList.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
      }
      throw new UnsupportedOperationException();
    }

    private static final LabelList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new LabelList();
      registerDefaultInstance(LabelList.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<LabelList, Builder> implements MessageLiteOrBuilder {

      private Builder() {
        super(LabelList.DEFAULT_INSTANCE);
      }
    }

    /**
     * Nested message with text, size, timestamp, a byte payload and a note. Of these, hasNote is
     * the only presence check offered.
     */
    public static final class Label extends GeneratedMessageLite<Label, Label.Builder>
        implements MessageLiteOrBuilder {
      private int bitField0;
      private String text;
      private int size;
      private long timestamp;
      /**
       * ByteString.EMPTY by default, so getData returns a non-null value even when nothing was
       * parsed.
       */
      private ByteString data =
          ByteString.EMPTY;
      private String note;

      private Label() {
        text = "";
        note = "";
      }

      public static Parser<Label> getParser() {
        return (Parser<Label>) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.GET_PARSER, null);
      }

      /**
       * Reads the text field, which the constructor starts non-null.
       */
      public final String getName() {
        return text;
      }

      public final int getSize() {
        return size;
      }

      public final long getTimestamp() {
        return timestamp;
      }

      public final ByteString getData() {
        return data;
      }

      /**
       * Tests bit 16 alone: bitField0 of 19 (16|2|1) gives true, and 15 gives false.
       */
      public final boolean hasNote() {
        return ((bitField0 & 16) == 16);
      }

      /**
       * Returns the stored value whether or not hasNote is true, so callers check hasNote to tell
       * an unset note from one set to the starting value.
       */
      public final String getNote() {
        return note;
      }

      private byte memoizedIsInitialized = 2;
      protected final Object dynamicMethod(MethodToInvoke method,
          Object arg, Object arg1) {
        // 0/1: initialization flag, 2: field info, 3: new instance, 4: new builder,
        // 5: default instance, 6: parser
        switch (method.ordinal()) {
          case 0:
            return memoizedIsInitialized;
          case 1:
            memoizedIsInitialized = (byte) ((arg == null) ? 0 : 1);
            return null;
          case 2: {
              Object[] objects = new Object[] {
                "",
                "",
                "",
                "",
                "",
                "",
              };
              return newMessageInfo(
                  DEFAULT_INSTANCE,
                  "",
                  objects);
            }
          // Like the public constructor path, this yields a Label whose text and note are already
          // non-null.
          case 3: {
              return new Label();
            }
          case 4: {
              return new Builder();
            }
          case 5: {
              return DEFAULT_INSTANCE;
            }
          case 6: {
              Parser parser = PARSER;
              if (parser == null) {
                synchronized (Label.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    PARSER = parser;
                  }
                }
              }
              return parser;
            }
        }
        throw new UnsupportedOperationException();
      }

      private static final Label DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Label();
        registerDefaultInstance(Label.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<Label, Builder> implements MessageLiteOrBuilder {

        private Builder() {
          super(Label.DEFAULT_INSTANCE);
        }
      }

      /**
       * Label's own parser, kept apart from LabelList's PARSER. Each one is set lazily in its own
       * class's case 6.
       */
      private static volatile Parser<Label> PARSER;
    }

    private static volatile Parser<LabelList> PARSER;
  }

}
