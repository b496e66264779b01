/*
 * Protobuf-lite message classes for shapes and points. ShapeRecord holds a ShapeType number and
 * nests a CoordinateRecord origin along with ShapeStyle, Coordinates, OffsetRecord and
 * BoundsRecord; PointRecord pairs a CoordinateRecord with three integers. Where setters exist, a
 * Builder method calls copyOnWrite and then a private setter that stores the value and marks a bit
 * in bitField0. Every class answers the runtime through dynamicMethod, handing out its registered
 * DEFAULT_INSTANCE, new instances, builders and a parser created once under double-checked
 * locking. ShapeType numbers are checked by ShapeTypeVerifier, which ShapeRecord's field info
 * carries.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;

public final class OverlayProtos {

  /**
   * Ties one CoordinateRecord to index, length and offset integers. Presence bits are 1 for point,
   * 2 for index, 4 for offset and 8 for length, so setting all four gives bitField0 = 15.
   */
  public static final class PointRecord extends GeneratedMessageLite<PointRecord, PointRecord.Builder>
      implements MessageLiteOrBuilder {
    private int bitField0;
    private CoordinateRecord point;
    private int index;
    private int length;
    private int offset;

    /**
     * Leaves point null, the ints at 0 and bitField0 at 0, so no field counts as present.
     */
    private PointRecord() {}

    /**
     * Starts at 2, a value case 1 never writes, which marks that no initialization result is
     * stored yet. Case 1 later stores 0 for a null argument and 1 otherwise.
     */
    private byte memoizedIsInitialized = 2;
    /**
     * Rejects null before touching state, so a failed call leaves both point and bitField0
     * unchanged.
     */
    private final void setPoint(CoordinateRecord value) {
      if (value == null) throw new NullPointerException();
      point = value;
      bitField0 |= 1;
    }
    private final void setIndex(int value) {
      bitField0 |= 2;
      index = value;
    }
    /**
     * Length is marked with bit 8 while offset uses bit 4. For example, setIndex followed by
     * setLength leaves bitField0 at 2|8 = 10.
     */
    private final void setLength(int value) {
      bitField0 |= 8;
      length = value;
    }
    private final void setOffset(int value) {
      bitField0 |= 4;
      offset = value;
    }
    /**
     * Obtained through dynamicMethod on DEFAULT_INSTANCE, so the builder starts viewing the shared
     * default and copies it on its first setter call.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.dynamicMethod(
      MethodToInvoke.NEW_BUILDER, null);
    }
    /**
     * Dispatch keys on MethodToInvoke's ordinal, so the case numbers rely on that enum's
     * declaration order. An unhandled ordinal ends in UnsupportedOperationException.
     */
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
        // The objects array and info string go to newMessageInfo with DEFAULT_INSTANCE, and the
        // runtime derives the message's field layout from them.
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
        // A fresh instance for the runtime to fill, kept separate so parsing never writes into
        // DEFAULT_INSTANCE.
        case 3: {
            return new PointRecord();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        // Reads the volatile PARSER once unlocked and again under the class lock. Concurrent first
        // calls therefore still create a single parser, and later calls avoid locking.
        case 6: {
            Parser parser = PARSER;
            if (parser == null) {
              synchronized (PointRecord.class) {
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
     * Shared default returned by case 5 and wrapped by each new Builder. Registering it in the
     * static block lets the runtime find it by class.
     */
    private static final PointRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PointRecord();
      registerDefaultInstance(PointRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<PointRecord, Builder> implements MessageLiteOrBuilder {

      /**
       * Starts from the shared default; copyOnWrite in each setter makes a private copy before the
       * first change.
       */
      private Builder() {
        super(PointRecord.DEFAULT_INSTANCE);
      }
      /**
       * Copies before delegating, so a message already returned by build is not altered by later
       * calls. A null value throws after the copy and leaves it unset.
       */
      public final Builder setPoint(CoordinateRecord value) {
        copyOnWrite();
        ((PointRecord) instance).setPoint(value);
        return this;
      }
      public final Builder setIndex(int value) {
        copyOnWrite();
        ((PointRecord) instance).setIndex(value);
        return this;
      }
      public final Builder setLength(int value) {
        copyOnWrite();
        ((PointRecord) instance).setLength(value);
        return this;
      }
      public final Builder setOffset(int value) {
        copyOnWrite();
        ((PointRecord) instance).setOffset(value);
        return this;
      }
    }

    /**
     * Volatile so a parser published by one thread in case 6 is seen fully built by others.
     */
    private static volatile Parser<PointRecord> PARSER;
  }

  /**
   * One shape: its ShapeType kept as a number, an origin CoordinateRecord, and nested style,
   * coordinate, offset and bounds parts. Only the type and origin have setters here.
   */
  public static final class ShapeRecord extends GeneratedMessageLite<ShapeRecord, ShapeRecord.Builder>
      implements MessageLiteOrBuilder {
    private int bitField0;
    /**
     * Holds the enum's number, not the constant. The constructor sets 1, the number forNumber
     * resolves to MAP_POINT.
     */
    private int shapeType;
    private CoordinateRecord origin;
    private ShapeStyle style;
    private Coordinates coordinates;
    private OffsetRecord offset;
    private BoundsRecord bounds;

    private ShapeRecord() {
      shapeType = 1;
    }

    private byte memoizedIsInitialized = 2;
    /**
     * Stores getNumber() of the constant (for example, POLYGON stores 3) and marks bit 1. A null
     * value throws before any change.
     */
    private final void setShapeType(ShapeType value) {
      if (value == null) throw new NullPointerException();
      bitField0 |= 1;
      shapeType = value.getNumber();
    }
    /**
     * Assigns origin and then marks bit 2, so after both setShapeType and setOrigin, bitField0 is
     * 1|2 = 3.
     */
    private final void setOrigin(CoordinateRecord value) {
      if (value == null) throw new NullPointerException();
      origin = value;
      bitField0 |= 2;
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.dynamicMethod(
      MethodToInvoke.NEW_BUILDER, null);
    }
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
        // The third entry is ShapeType's verifier, supplied with the field entries so the runtime
        // can check shape-type numbers against 1 through 5 during parsing.
        case 2: {
            Object[] objects = new Object[] {
              "",
              "",
              OverlayProtos.ShapeRecord.ShapeType.shapes(),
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
            return new ShapeRecord();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        // Same lazy creation as the other messages, locked on ShapeRecord.class so it does not
        // contend with nested classes' parsers.
        case 6: {
            Parser parser = PARSER;
            if (parser == null) {
              synchronized (ShapeRecord.class) {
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

    private static final ShapeRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ShapeRecord();
      registerDefaultInstance(ShapeRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<ShapeRecord, Builder> implements MessageLiteOrBuilder {

      private Builder() {
        super(ShapeRecord.DEFAULT_INSTANCE);
      }
      /**
       * copyOnWrite runs before the null check in the private setter, so even a rejected call
       * leaves the builder holding its own copy.
       */
      public final Builder setShapeType(ShapeType value) {
        copyOnWrite();
        ((ShapeRecord) instance).setShapeType(value);
        return this;
      }
      public final Builder setOrigin(CoordinateRecord value) {
        copyOnWrite();
        ((ShapeRecord) instance).setOrigin(value);
        return this;
      }
    }

    /**
     * Nested message with two int colours and a byte payload. This class declares no setters or
     * getters, so its fields are filled by the runtime when parsing.
     */
    public static final class ShapeStyle extends GeneratedMessageLite<ShapeStyle, ShapeStyle.Builder>
        implements MessageLiteOrBuilder {
      private int bitField0;
      private int strokeColor;
      private int fillColor;
      /**
       * Defaults to ByteString.EMPTY, so the field is non-null before any data arrives.
       */
      private ByteString data =
          ByteString.EMPTY;

      private ShapeStyle() {}

      /**
       * Keeps no memoizedIsInitialized byte: case 0 always answers 1, meaning initialized, and
       * case 1 ignores its argument and stores nothing.
       */
      protected final Object dynamicMethod(MethodToInvoke method,
          Object arg, Object arg1) {
        // 0/1: initialization flag, 2: field info, 3: new instance, 4: new builder,
        // 5: default instance, 6: parser
        switch (method.ordinal()) {
          case 0:
            return (byte) 1;
          case 1:
            return null;
          case 2: {
              Object[] objects = new Object[] {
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
              return new ShapeStyle();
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
                synchronized (ShapeStyle.class) {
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

      private static final ShapeStyle DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new ShapeStyle();
        registerDefaultInstance(ShapeStyle.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<ShapeStyle, Builder> implements MessageLiteOrBuilder {

        private Builder() {
          super(ShapeStyle.DEFAULT_INSTANCE);
        }
      }

      private static volatile Parser<ShapeStyle> PARSER;
    }

    /**
     * Nested message with three ints, one ByteString and a repeated list of ByteString values.
     * Like ShapeStyle, it always reports itself initialized.
     */
    public static final class Coordinates extends GeneratedMessageLite<Coordinates, Coordinates.Builder>
        implements MessageLiteOrBuilder {
      private int bitField0;
      private int type;
      private int flags;
      private int size;
      private ByteString data =
          ByteString.EMPTY;
      /**
       * Starts as the shared empty ProtobufList, so an unset repeated field has size 0 instead of
       * being null.
       */
      private ProtobufList<ByteString> values =
          emptyProtobufList();

      private Coordinates() {}

      protected final Object dynamicMethod(MethodToInvoke method,
          Object arg, Object arg1) {
        // 0/1: initialization flag, 2: field info, 3: new instance, 4: new builder,
        // 5: default instance, 6: parser
        switch (method.ordinal()) {
          case 0:
            return (byte) 1;
          case 1:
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
          case 3: {
              return new Coordinates();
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
                synchronized (Coordinates.class) {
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
       * Built in the static block, so case 5 and the parser constructor in case 6 receive a
       * non-null default.
       */
      private static final Coordinates DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Coordinates();
        registerDefaultInstance(Coordinates.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<Coordinates, Builder> implements MessageLiteOrBuilder {

        private Builder() {
          super(Coordinates.DEFAULT_INSTANCE);
        }
      }

      private static volatile Parser<Coordinates> PARSER;
    }

    /**
     * Wire numbers 1 to 5 for the shape kinds. forNumber, ShapeTypeConverter and ShapeTypeVerifier
     * all rely on this numbering, so a new constant also needs a case in forNumber.
     */
    public enum ShapeType implements EnumLite {
      MAP_POINT(1),
      POLYLINE(2),
      POLYGON(3),
      PIXEL_POINT(4),
      EFFICIENT_MAP_POINT(5),
      ;

      private final int number;

      private ShapeType(int number) {
        this.number = number;
      }
      public final int getNumber() {
        return number;
      }

      /**
       * Returns the shared ShapeTypeVerifier instead of a new object, and ShapeRecord's field info
       * uses it for the shape-type field.
       */
      public static EnumVerifier shapes() {
        return ShapeTypeVerifier.INSTANCE;
      }

      private static final EnumLiteMap<ShapeType> value
          = new ShapeTypeConverter();
      /**
       * Returns null rather than throwing for an unknown number such as 0 or 6, which
       * ShapeTypeVerifier turns into false.
       */
      public static ShapeType forNumber(int value) {
        switch (value) {
          case 1: return MAP_POINT;
          case 2: return POLYLINE;
          case 3: return POLYGON;
          case 4: return PIXEL_POINT;
          case 5: return EFFICIENT_MAP_POINT;
          default: return null;
        }
      }
    }

    private static volatile Parser<ShapeRecord> PARSER;
  }

  /**
   * Integer x/y pair used as ShapeRecord's origin and PointRecord's point. setX marks bit 1 and
   * setY marks bit 2, and getX and getY return 0 while unset.
   */
  public static final class CoordinateRecord extends GeneratedMessageLite<CoordinateRecord, CoordinateRecord.Builder>
      implements MessageLiteOrBuilder {
    private int bitField0;
    private int x;
    private int y;

    private CoordinateRecord() {}
    /**
     * Gives the single shared default, on which getX and getY both return 0 and no presence bit is
     * set.
     */
    public static CoordinateRecord getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public final int getX() {
      return x;
    }

    public final int getY() {
      return y;
    }

    private byte memoizedIsInitialized = 2;
    private final void setX(int value) {
      bitField0 |= 1;
      x = value;
    }
    private final void setY(int value) {
      bitField0 |= 2;
      y = value;
    }
    /**
     * For example, newBuilder().setX(5).setY(-3) copies the default once on setX, then writes y
     * into that same copy, leaving bitField0 at 3.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.dynamicMethod(
      MethodToInvoke.NEW_BUILDER, null);
    }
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
            };
            return newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                objects);
          }
        case 3: {
            return new CoordinateRecord();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        // Parser creation locks on CoordinateRecord.class; PARSER is rechecked inside the lock so
        // only the first caller builds it.
        case 6: {
            Parser parser = PARSER;
            if (parser == null) {
              synchronized (CoordinateRecord.class) {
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

    private static final CoordinateRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CoordinateRecord();
      registerDefaultInstance(CoordinateRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<CoordinateRecord, Builder> implements MessageLiteOrBuilder {

      private Builder() {
        super(CoordinateRecord.DEFAULT_INSTANCE);
      }
      public final Builder setX(int value) {
        copyOnWrite();
        ((CoordinateRecord) instance).setX(value);
        return this;
      }
      public final Builder setY(int value) {
        copyOnWrite();
        ((CoordinateRecord) instance).setY(value);
        return this;
      }
    }

    private static volatile Parser<CoordinateRecord> PARSER;
  }

  /**
   * Message with two ints, first and second, and no accessors in this class. It keeps a memoized
   * initialization byte like the outer messages and has its own parser.
   */
  public static final class OffsetRecord extends GeneratedMessageLite<OffsetRecord, OffsetRecord.Builder>
      implements MessageLiteOrBuilder {
    private int bitField0;
    private int first;
    private int second;

    private OffsetRecord() {}

    /**
     * Starts at 2, which case 1 never stores, so case 0 can tell that no result has been recorded
     * yet.
     */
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
            };
            return newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                objects);
          }
        case 3: {
            return new OffsetRecord();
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
              synchronized (OffsetRecord.class) {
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

    private static final OffsetRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OffsetRecord();
      registerDefaultInstance(OffsetRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<OffsetRecord, Builder> implements MessageLiteOrBuilder {

      /**
       * Declares no setters; this private constructor is reached through case 4 of dynamicMethod.
       */
      private Builder() {
        super(OffsetRecord.DEFAULT_INSTANCE);
      }
    }

    private static volatile Parser<OffsetRecord> PARSER;
  }

  /**
   * Message with three ints (first, second and third) and no accessors here. Its dynamicMethod
   * follows the other records, returning its own default, builders and parser.
   */
  public static final class BoundsRecord extends GeneratedMessageLite<BoundsRecord, BoundsRecord.Builder>
      implements MessageLiteOrBuilder {
    private int bitField0;
    private int first;
    private int second;
    private int third;

    private BoundsRecord() {}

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
            };
            return newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                objects);
          }
        case 3: {
            return new BoundsRecord();
          }
        case 4: {
            return new Builder();
          }
        case 5: {
            return DEFAULT_INSTANCE;
          }
        // Locks on BoundsRecord.class, so first-time creation here does not wait on other message
        // classes' parser creation.
        case 6: {
            Parser parser = PARSER;
            if (parser == null) {
              synchronized (BoundsRecord.class) {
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
     * Assigned in the static block before any instance can call dynamicMethod, so case 5 never
     * returns null.
     */
    private static final BoundsRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BoundsRecord();
      registerDefaultInstance(BoundsRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<BoundsRecord, Builder> implements MessageLiteOrBuilder {

      /**
       * Wraps the shared default; since this Builder adds no setters, nothing in this class
       * triggers copyOnWrite.
       */
      private Builder() {
        super(BoundsRecord.DEFAULT_INSTANCE);
      }
    }

    private static volatile Parser<BoundsRecord> PARSER;
  }

}
