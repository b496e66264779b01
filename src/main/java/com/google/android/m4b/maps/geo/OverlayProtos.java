package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.br.m;

public final class OverlayProtos {

  public static final class PointRecord extends aq<PointRecord, PointRecord.Builder>
      implements cc {
    private int bitField0;
    private CoordinateRecord point;
    private int index;
    private int length;
    private int offset;

    private PointRecord() {}

    private byte memoizedIsInitialized = 2;
    private final void setPoint(CoordinateRecord value) {
      if (value == null) throw new NullPointerException();
      point = value;
      bitField0 |= 1;
    }
    private final void setIndex(int value) {
      bitField0 |= 2;
      index = value;
    }
    private final void setLength(int value) {
      bitField0 |= 8;
      length = value;
    }
    private final void setOffset(int value) {
      bitField0 |= 4;
      offset = value;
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
            return new PointRecord();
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
              synchronized (PointRecord.class) {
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

    private static final PointRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PointRecord();
      a(PointRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<PointRecord, Builder> implements cc {

      private Builder() {
        super(PointRecord.DEFAULT_INSTANCE);
      }
      public final Builder setPoint(CoordinateRecord value) {
        j();
        ((PointRecord) a).setPoint(value);
        return this;
      }
      public final Builder setIndex(int value) {
        j();
        ((PointRecord) a).setIndex(value);
        return this;
      }
      public final Builder setLength(int value) {
        j();
        ((PointRecord) a).setLength(value);
        return this;
      }
      public final Builder setOffset(int value) {
        j();
        ((PointRecord) a).setOffset(value);
        return this;
      }
    }

    private static volatile cj<PointRecord> PARSER;
  }

  public static final class ShapeRecord extends aq<ShapeRecord, ShapeRecord.Builder>
      implements cc {
    private int bitField0;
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
    private final void setShapeType(ShapeType value) {
      if (value == null) throw new NullPointerException();
      bitField0 |= 1;
      shapeType = value.a();
    }
    private final void setOrigin(CoordinateRecord value) {
      if (value == null) throw new NullPointerException();
      origin = value;
      bitField0 |= 2;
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
              OverlayProtos.ShapeRecord.ShapeType.shapes(),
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
            return new ShapeRecord();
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
              synchronized (ShapeRecord.class) {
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

    private static final ShapeRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ShapeRecord();
      a(ShapeRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<ShapeRecord, Builder> implements cc {

      private Builder() {
        super(ShapeRecord.DEFAULT_INSTANCE);
      }
      public final Builder setShapeType(ShapeType value) {
        j();
        ((ShapeRecord) a).setShapeType(value);
        return this;
      }
      public final Builder setOrigin(CoordinateRecord value) {
        j();
        ((ShapeRecord) a).setOrigin(value);
        return this;
      }
    }

    public static final class ShapeStyle extends aq<ShapeStyle, ShapeStyle.Builder>
        implements cc {
      private int bitField0;
      private int strokeColor;
      private int fillColor;
      private m data =
          m.a;

      private ShapeStyle() {}

      protected final Object a(d_2 method,
          Object arg) {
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
              return a(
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
              cj parser = PARSER;
              if (parser == null) {
                synchronized (ShapeStyle.class) {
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

      private static final ShapeStyle DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new ShapeStyle();
        a(ShapeStyle.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends
          a_2<ShapeStyle, Builder> implements cc {

        private Builder() {
          super(ShapeStyle.DEFAULT_INSTANCE);
        }
      }

      private static volatile cj<ShapeStyle> PARSER;
    }

    public static final class Coordinates extends aq<Coordinates, Coordinates.Builder>
        implements cc {
      private int bitField0;
      private int type;
      private int flags;
      private int size;
      private m data =
          m.a;
      private bc<m> values =
          C();

      private Coordinates() {}

      protected final Object a(d_2 method,
          Object arg) {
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
              return a(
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
              cj parser = PARSER;
              if (parser == null) {
                synchronized (Coordinates.class) {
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

      private static final Coordinates DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Coordinates();
        a(Coordinates.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends
          a_2<Coordinates, Builder> implements cc {

        private Builder() {
          super(Coordinates.DEFAULT_INSTANCE);
        }
      }

      private static volatile cj<Coordinates> PARSER;
    }

    public enum ShapeType implements av {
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
      public final int a() {
        return number;
      }

      public static ax shapes() {
        return ShapeTypeVerifier.INSTANCE;
      }

      private static final aw<ShapeType> value
          = new ShapeTypeConverter();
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

    private static volatile cj<ShapeRecord> PARSER;
  }

  public static final class CoordinateRecord extends aq<CoordinateRecord, CoordinateRecord.Builder>
      implements cc {
    private int bitField0;
    private int x;
    private int y;

    private CoordinateRecord() {}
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
            };
            return a(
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
        case 6: {
            cj parser = PARSER;
            if (parser == null) {
              synchronized (CoordinateRecord.class) {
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

    private static final CoordinateRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CoordinateRecord();
      a(CoordinateRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<CoordinateRecord, Builder> implements cc {

      private Builder() {
        super(CoordinateRecord.DEFAULT_INSTANCE);
      }
      public final Builder setX(int value) {
        j();
        ((CoordinateRecord) a).setX(value);
        return this;
      }
      public final Builder setY(int value) {
        j();
        ((CoordinateRecord) a).setY(value);
        return this;
      }
    }

    private static volatile cj<CoordinateRecord> PARSER;
  }

  public static final class OffsetRecord extends aq<OffsetRecord, OffsetRecord.Builder>
      implements cc {
    private int bitField0;
    private int first;
    private int second;

    private OffsetRecord() {}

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
            };
            return a(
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
            cj parser = PARSER;
            if (parser == null) {
              synchronized (OffsetRecord.class) {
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

    private static final OffsetRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OffsetRecord();
      a(OffsetRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<OffsetRecord, Builder> implements cc {

      private Builder() {
        super(OffsetRecord.DEFAULT_INSTANCE);
      }
    }

    private static volatile cj<OffsetRecord> PARSER;
  }

  public static final class BoundsRecord extends aq<BoundsRecord, BoundsRecord.Builder>
      implements cc {
    private int bitField0;
    private int first;
    private int second;
    private int third;

    private BoundsRecord() {}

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
            };
            return a(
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
        case 6: {
            cj parser = PARSER;
            if (parser == null) {
              synchronized (BoundsRecord.class) {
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

    private static final BoundsRecord DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BoundsRecord();
      a(BoundsRecord.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        a_2<BoundsRecord, Builder> implements cc {

      private Builder() {
        super(BoundsRecord.DEFAULT_INSTANCE);
      }
    }

    private static volatile cj<BoundsRecord> PARSER;
  }

}
