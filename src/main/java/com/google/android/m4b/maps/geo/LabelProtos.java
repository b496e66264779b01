package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.br.m;

public final class LabelProtos {

  public static final class EventRecord extends aq<EventRecord, EventRecord.Builder>
      implements cc {
    private int bitField0;
    private long timestamp;
    private String name;
    private ImageOptions options;
    private String label;

    private EventRecord() {
      name = "";
      label = "";
    }

    private byte memoizedIsInitialized = 2;
    private final void setTimestamp(long value) {
      bitField0 |= 1;
      timestamp = value;
    }
    private final void setName(String value) {
      if (value == null) throw new NullPointerException();
      bitField0 |= 2;
      name = value;
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.a(
      d_2.NEW_BUILDER, null);
    }
    protected final Object a(d_2 method,
        Object arg) {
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
            };
            return a(
                DEFAULT_INSTANCE,
                "",
                objects);
          }
        case 3: {
            return new EventRecord();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        case 6: {
            cj parser = PARSER;
            if (parser == null) {
              synchronized (EventRecord.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
      }
      throw new UnsupportedOperationException();
    }

    private static final EventRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new EventRecord();
      a(EventRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<EventRecord, Builder> implements cc {

      private Builder() {
        super(EventRecord.DEFAULT_INSTANCE);
      }
      public final Builder setTimestamp(long value) {
        j();
        ((EventRecord) a).setTimestamp(value);
        return this;
      }
      public final Builder setName(String value) {
        j();
        ((EventRecord) a).setName(value);
        return this;
      }
    }

    private static volatile cj<EventRecord> PARSER;
  }

  public static final class LabelList extends aq<LabelList, LabelList.Builder>
      implements cc {
    private bc<Label> labels =
        C();

    private LabelList() {}

    public static cj<LabelList> getParser() {
      return (cj<LabelList>) DEFAULT_INSTANCE.a(d_2.GET_PARSER, null);
    }

    public final int getLabelsCount() {
      return labels.size();
    }

    public final Label getLabel(int index) {
      return labels.get(0);
    }

    private byte memoizedIsInitialized = 2;
    protected final Object a(d_2 method,
        Object arg) {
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
            return a(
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
            cj parser = PARSER;
            if (parser == null) {
              synchronized (LabelList.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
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
      a(LabelList.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<LabelList, Builder> implements cc {

      private Builder() {
        super(LabelList.DEFAULT_INSTANCE);
      }
    }

    public static final class Label extends aq<Label, Label.Builder>
        implements cc {
      private int bitField0;
      private String text;
      private int size;
      private long timestamp;
      private m data =
          m.a;
      private String note;

      private Label() {
        text = "";
        note = "";
      }

      public static cj<Label> getParser() {
        return (cj<Label>) DEFAULT_INSTANCE.a(d_2.GET_PARSER, null);
      }

      public final String getName() {
        return text;
      }

      public final int getSize() {
        return size;
      }

      public final long getTimestamp() {
        return timestamp;
      }

      public final m getData() {
        return data;
      }

      public final boolean hasNote() {
        return ((bitField0 & 16) == 16);
      }

      public final String getNote() {
        return note;
      }

      private byte memoizedIsInitialized = 2;
      protected final Object a(d_2 method,
          Object arg) {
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
              return a(
                  DEFAULT_INSTANCE,
                  "",
                  objects);
            }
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
              cj parser = PARSER;
              if (parser == null) {
                synchronized (Label.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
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
        a(Label.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends
          a_2<Label, Builder> implements cc {

        private Builder() {
          super(Label.DEFAULT_INSTANCE);
        }
      }

      private static volatile cj<Label> PARSER;
    }

    private static volatile cj<LabelList> PARSER;
  }

}
