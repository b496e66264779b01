/*
 * Carries timestamps, strings, byte arrays, nested messages and a repeated int list, and
 * serializes the non-default ones under fixed field numbers from 1 to 26. writeTo emits fields in
 * a set order. getSerializedSize must add up exactly the same fields under the same skip
 * conditions. equals and hashCode cover one common set of fields with null-safe checks. deepCopy
 * backs copyAsBase, copyAsInterface and clone: it makes new copies of items, listPayload,
 * bytesPayload and codes but shares the Place and Meta objects with the source.
 */
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.lite.WireFormat;
import com.google.android.m4b.maps.model.Protos.Meta;
import com.google.android.m4b.maps.model.Protos.Place;
import com.google.android.m4b.maps.proto.ArrayUtil;
import com.google.android.m4b.maps.proto.BaseMessage;
import com.google.android.m4b.maps.proto.CodedOutputStream;
import com.google.android.m4b.maps.proto.EmptyArrays;
import com.google.android.m4b.maps.proto.MessageInterface;

import java.util.Arrays;

public final class ConfigMessage extends BaseMessage implements Cloneable {
   public long firstTimestamp = 0L;
   public long secondTimestamp = 0L;
   private long cacheTimeout = 0L;
   private String title = "";
   public int mode = 0;
   private String description = "";
   private int level = 0;
   private boolean enabledFlag = false;
   /**
    * Each non-null entry is written as its own field-3 message; deepCopy copies each entry with
    * VersionInfo.copy.
    */
   private VersionInfo[] items;
   private byte[] primaryBytes;
   private Place extraInfo;
   /**
    * Field 6 is written only when its content is non-empty.
    */
   public byte[] secondaryBytes;
   private String name;
   private String url;
   private RepeatedFieldsMessage listPayload;
   private String token;
   /**
    * The constructor default is 180000L. writeTo and getSerializedSize skip field 15 only at
    * exactly that value, so 0 is still written. Changing the default means changing the
    * constructor and both comparisons together.
    */
   public long timeoutMillis;
   private BytesMessage bytesPayload;
   public byte[] tertiaryBytes;
   private String key;
   private int index;
   /**
    * Each value is written as a separate field-20 int32 entry, not as one packed block.
    */
   private int[] codes;
   private long expiry;
   private Meta details;
   public boolean active;

   public ConfigMessage() {
      this.items = VersionInfo.emptyArray();
      this.primaryBytes = EmptyArrays.EMPTY_BYTES;
      this.extraInfo = null;
      // secondaryBytes and tertiaryBytes start out as the same empty array object as primaryBytes;
      // the serializers compare contents, so this sharing does not make them count as set.
      this.secondaryBytes = this.primaryBytes;
      this.name = "";
      this.url = "";
      this.listPayload = null;
      this.token = "";
      this.timeoutMillis = 180000L;
      this.bytesPayload = null;
      this.tertiaryBytes = this.primaryBytes;
      this.key = "";
      this.index = 0;
      this.codes = EmptyArrays.EMPTY_INTS;
      this.expiry = 0L;
      this.details = null;
      this.active = false;
      this.unknownFields = null;
      this.cachedSize = -1;
   }

   private final ConfigMessage deepCopy() {
      ConfigMessage copy;
      try {
         copy = (ConfigMessage)super.copyAsBase();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // Items get a new array of per-entry copies, so the copy's VersionInfo objects can change
      // independently, and null slots stay null. The array is rebuilt only when copy.items is
      // non-empty; otherwise the copy keeps what super.copyAsBase left.
      if(this.items != null && (copy.items).length > 0) {
         copy.items = new VersionInfo[(this.items).length];

         for(int level = 0; level < this.items.length; ++level) {
            if(this.items[level] != null) {
               copy.items[level] = this.items[level].copy();
            }
         }
      }

      // extraInfo is assigned, not copied, so the source and the copy share one Place instance and
      // a change through either is seen by both; details below is handled the same way with Meta.
      if(this.extraInfo != null) {
         copy.extraInfo = this.extraInfo;
      }

      // Nested messages are deep-copied through their own deepCopy, so the copy gets an
      // independent tree.
      if(this.listPayload != null) {
         copy.listPayload = this.listPayload.deepCopy();
      }

      if(this.bytesPayload != null) {
         copy.bytesPayload = this.bytesPayload.deepCopy();
      }

      // int[].clone gives an independent array, which is enough because ints hold no nested state.
      if(this.codes != null && (copy.codes).length > 0) {
         copy.codes = (int[])this.codes.clone();
      }

      if(this.details != null) {
         copy.details = this.details;
      }

      return copy;
   }

   @Override
   public final void writeTo(CodedOutputStream output) {
      // Each field is written only when it differs from its constructor default, in the order 1,
      // 2, 3, 4, 6, 7, 8, 9, 13, 14, 15, 16, 17, 18, 20, 23, 24, 25, 26. This is not declaration
      // order, so go by the field number when editing.
      if(this.firstTimestamp != 0L) {
         output.writeInt64(1, this.firstTimestamp);
      }

      if(this.title != null && !this.title.equals("")) {
         output.writeString(2, this.title);
      }

      int i;
      VersionInfo item;
      if(this.items != null && this.items.length > 0) {
         for(i = 0; i < this.items.length; ++i) {
            item = this.items[i];
            if(item != null) {
               output.writeMessage(3, item);
            }
         }
      }

      // Content comparison: any zero-length array is skipped, whichever instance it is.
      if(!Arrays.equals(this.primaryBytes, EmptyArrays.EMPTY_BYTES)) {
         output.writeBytes(4, this.primaryBytes);
      }

      if(!Arrays.equals(this.secondaryBytes, EmptyArrays.EMPTY_BYTES)) {
         output.writeBytes(6, this.secondaryBytes);
      }

      // Omitted only when null; a non-null but empty RepeatedFieldsMessage is still written as a
      // field-7 message.
      if(this.listPayload != null) {
         output.writeMessage(7, this.listPayload);
      }

      if(this.name != null && !this.name.equals("")) {
         output.writeString(8, this.name);
      }

      if(this.extraInfo != null) {
         output.writeMessage(9, this.extraInfo);
      }

      if(this.url != null && !this.url.equals("")) {
         output.writeString(13, this.url);
      }

      if(this.token != null && !this.token.equals("")) {
         output.writeString(14, this.token);
      }

      // field 15 is written as a zigzag-encoded varint
      if(this.timeoutMillis != 180000L) {
         // Wire type 0 marks a varint. The tag and the value are written in two calls, so
         // getSerializedSize adds computeTagSize(15) and the value's size as two separate parts.
         output.writeTag(15, 0);
         output.writeSInt64NoTag(CodedOutputStream.encodeZigZag64(this.timeoutMillis));
      }

      if(this.bytesPayload != null) {
         output.writeMessage(16, this.bytesPayload);
      }

      if(this.secondTimestamp != 0L) {
         output.writeInt64(17, this.secondTimestamp);
      }

      if(!Arrays.equals(this.tertiaryBytes, EmptyArrays.EMPTY_BYTES)) {
         output.writeBytes(18, this.tertiaryBytes);
      }

      // codes {5, 7} emits two field-20 entries, each with its own tag.
      if(this.codes != null && this.codes.length > 0) {
         for(i = 0; i < this.codes.length; ++i) {
            output.writeInt32(20, this.codes[i]);
         }
      }

      if(this.details != null) {
         output.writeMessage(23, this.details);
      }

      if(this.key != null && !this.key.equals("")) {
         output.writeString(24, this.key);
      }

      // Only true is written; false is the default and is left out.
      if(this.active) {
         output.writeBool(25, this.active);
      }

      if(this.description != null && !this.description.equals("")) {
         output.writeString(26, this.description);
      }

      super.writeTo(output);
   }

   @Override
   public final BaseMessage copyAsBase() {
      return this.deepCopy();
   }

   @Override
   public final MessageInterface copyAsInterface() {
      return this.deepCopy();
   }

   @Override
   public final Object clone() {
      return this.deepCopy();
   }

   @Override
   public final boolean equals(Object that) {
      if(that == this) {
         return true;
      } else if(!(that instanceof ConfigMessage)) {
         return false;
      } else {
         ConfigMessage thatMessage = (ConfigMessage)that;
         // Compares fields one by one and returns at the first mismatch. Null-safe string checks
         // mean null equals only null, so a null title and an empty title are unequal here even
         // though writeTo writes neither.
         if(this.firstTimestamp != thatMessage.firstTimestamp) {
            return false;
         } else if(this.secondTimestamp != thatMessage.secondTimestamp) {
            return false;
         } else {
            if(this.title == null) {
               if(thatMessage.title != null) {
                  return false;
               }
            } else if(!this.title.equals(thatMessage.title)) {
               return false;
            }

            if(this.description == null) {
               if(thatMessage.description != null) {
                  return false;
               }
            } else if(!this.description.equals(thatMessage.description)) {
               return false;
            }

            // items and codes go through ArrayUtil.equals. The byte fields use Arrays.equals,
            // which compares contents, so two distinct empty arrays are equal.
            if(!ArrayUtil.equals(this.items, thatMessage.items)) {
               return false;
            } else if(!Arrays.equals(this.primaryBytes, thatMessage.primaryBytes)) {
               return false;
            } else {
               if(this.extraInfo == null) {
                  if(thatMessage.extraInfo != null) {
                     return false;
                  }
               } else if(!this.extraInfo.equals(thatMessage.extraInfo)) {
                  return false;
               }

               if(!Arrays.equals(this.secondaryBytes, thatMessage.secondaryBytes)) {
                  return false;
               } else {
                  if(this.name == null) {
                     if(thatMessage.name != null) {
                        return false;
                     }
                  } else if(!this.name.equals(thatMessage.name)) {
                     return false;
                  }

                  if(this.url == null) {
                     if(thatMessage.url != null) {
                        return false;
                     }
                  } else if(!this.url.equals(thatMessage.url)) {
                     return false;
                  }

                  if(this.listPayload == null) {
                     if(thatMessage.listPayload != null) {
                        return false;
                     }
                  } else if(!this.listPayload.equals(thatMessage.listPayload)) {
                     return false;
                  }

                  if(this.token == null) {
                     if(thatMessage.token != null) {
                        return false;
                     }
                  } else if(!this.token.equals(thatMessage.token)) {
                     return false;
                  }

                  if(this.timeoutMillis != thatMessage.timeoutMillis) {
                     return false;
                  } else {
                     if(this.bytesPayload == null) {
                        if(thatMessage.bytesPayload != null) {
                           return false;
                        }
                     } else if(!this.bytesPayload.equals(thatMessage.bytesPayload)) {
                        return false;
                     }

                     if(!Arrays.equals(this.tertiaryBytes, thatMessage.tertiaryBytes)) {
                        return false;
                     } else {
                        if(this.key == null) {
                           if(thatMessage.key != null) {
                              return false;
                           }
                        } else if(!this.key.equals(thatMessage.key)) {
                           return false;
                        }

                        if(!ArrayUtil.equals(this.codes, thatMessage.codes)) {
                           return false;
                        } else {
                           if(this.details == null) {
                              if(thatMessage.details != null) {
                                 return false;
                              }
                           } else if(!this.details.equals(thatMessage.details)) {
                              return false;
                           }

                           if(this.active != thatMessage.active) {
                              return false;
                           } else if(this.unknownFields != null && !this.unknownFields.isEmpty()) {
                              return this.unknownFields.equals(thatMessage.unknownFields);
                           } else {
                              return thatMessage.unknownFields == null || thatMessage.unknownFields.isEmpty();
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Starts from 527 plus the class name hash, then each step computes 31 * result + term,
      // field by field.
      int result = 527 + ConfigMessage.class.getName().hashCode();
      // (int)(x ^ x >>> 32) folds the high and low halves of a long together; for x = 1L << 32 it
      // gives 1.
      result = 31 * result + (int)(this.firstTimestamp ^ this.firstTimestamp >>> 32);
      result = 31 * result + (int)(this.secondTimestamp ^ this.secondTimestamp >>> 32);
      // The literal 0 terms here, and the 1237 term below, do not depend on any field. They still
      // multiply the running value by 31, so removing one would change every hash even though
      // equality would be unaffected.
      result = 31 * result + 0;
      int i = 31 * result;
      int hashCode;
      if(this.title == null) {
         hashCode = 0;
      } else {
         hashCode = this.title.hashCode();
      }

      result = i + hashCode;
      result = 31 * result + 0;
      i = 31 * result;
      int hashCode1;
      if(this.description == null) {
         hashCode1 = 0;
      } else {
         hashCode1 = this.description.hashCode();
      }

      result = i + hashCode1;
      result = 31 * result + 0;
      result = 31 * result + 1237;
      result = 31 * result + ArrayUtil.hashCode(this.items);
      result = 31 * result + Arrays.hashCode(this.primaryBytes);
      i = 31 * result;
      int hashCode2;
      if(this.extraInfo == null) {
         hashCode2 = 0;
      } else {
         hashCode2 = this.extraInfo.hashCode();
      }

      result = i + hashCode2;
      result = 31 * result + Arrays.hashCode(this.secondaryBytes);
      i = 31 * result;
      int hashCode3;
      if(this.name == null) {
         hashCode3 = 0;
      } else {
         hashCode3 = this.name.hashCode();
      }

      result = i + hashCode3;
      i = 31 * result;
      int hashCode4;
      if(this.url == null) {
         hashCode4 = 0;
      } else {
         hashCode4 = this.url.hashCode();
      }

      result = i + hashCode4;
      i = 31 * result;
      int hashCode5;
      if(this.listPayload == null) {
         hashCode5 = 0;
      } else {
         hashCode5 = this.listPayload.hashCode();
      }

      result = i + hashCode5;
      i = 31 * result;
      int hashCode6;
      if(this.token == null) {
         hashCode6 = 0;
      } else {
         hashCode6 = this.token.hashCode();
      }

      result = i + hashCode6;
      result = 31 * result + (int)(this.timeoutMillis ^ this.timeoutMillis >>> 32);
      i = 31 * result;
      int hashCode7;
      if(this.bytesPayload == null) {
         hashCode7 = 0;
      } else {
         hashCode7 = this.bytesPayload.hashCode();
      }

      result = i + hashCode7;
      result = 31 * result + Arrays.hashCode(this.tertiaryBytes);
      i = 31 * result;
      int hashCode8;
      if(this.key == null) {
         hashCode8 = 0;
      } else {
         hashCode8 = this.key.hashCode();
      }

      result = i + hashCode8;
      result = 31 * result + 0;
      result = 31 * result + ArrayUtil.hashCode(this.codes);
      result = 31 * result + 0;
      i = 31 * result;
      int hashCode9;
      if(this.details == null) {
         hashCode9 = 0;
      } else {
         hashCode9 = this.details.hashCode();
      }

      result = i + hashCode9;
      // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
      result = 31 * result + (this.active?1231:1237);
      result = 31 * result + (this.unknownFields != null && !this.unknownFields.isEmpty()?this.unknownFields.hashCode():0);
      return result;
   }

   @Override
   protected final int getSerializedSize() {
      // Every branch mirrors a writeTo branch with the same skip test; a branch added to one
      // method without the other makes the computed size disagree with the bytes written.
      int size = super.getSerializedSize();
      if(this.firstTimestamp != 0L) {
         size += CodedOutputStream.computeInt64Size(1, this.firstTimestamp);
      }

      if(this.title != null && !this.title.equals("")) {
         size += CodedOutputStream.computeStringSize(2, this.title);
      }

      int i;
      if(this.items != null && this.items.length > 0) {
         for(i = 0; i < this.items.length; ++i) {
            VersionInfo item = this.items[i];
            if(item != null) {
               size += CodedOutputStream.computeMessageSize(3, item);
            }
         }
      }

      if(!Arrays.equals(this.primaryBytes, EmptyArrays.EMPTY_BYTES)) {
         size += CodedOutputStream.computeBytesSize(4, this.primaryBytes);
      }

      if(!Arrays.equals(this.secondaryBytes, EmptyArrays.EMPTY_BYTES)) {
         size += CodedOutputStream.computeBytesSize(6, this.secondaryBytes);
      }

      if(this.listPayload != null) {
         size += CodedOutputStream.computeMessageSize(7, this.listPayload);
      }

      // Field 9 is counted before field 8 here, unlike in writeTo; the order of additions does not
      // change the sum.
      if(this.extraInfo != null) {
         size += WireFormat.computeMessageSize(9, this.extraInfo);
      }

      if(this.name != null && !this.name.equals("")) {
         size += CodedOutputStream.computeStringSize(8, this.name);
      }

      if(this.url != null && !this.url.equals("")) {
         size += CodedOutputStream.computeStringSize(13, this.url);
      }

      if(this.token != null && !this.token.equals("")) {
         size += CodedOutputStream.computeStringSize(14, this.token);
      }

      if(this.timeoutMillis != 180000L) {
         // The tag (15 << 3 = 120) fits in one byte. For timeoutMillis = 0, encodeZigZag64 gives
         // 0, a one-byte varint, so the field costs 2 bytes.
         size += CodedOutputStream.computeTagSize(15) + CodedOutputStream.computeInt64SizeNoTag(CodedOutputStream.encodeZigZag64(this.timeoutMillis));
      }

      if(this.bytesPayload != null) {
         size += CodedOutputStream.computeMessageSize(16, this.bytesPayload);
      }

      if(this.secondTimestamp != 0L) {
         size += CodedOutputStream.computeInt64Size(17, this.secondTimestamp);
      }

      if(!Arrays.equals(this.tertiaryBytes, EmptyArrays.EMPTY_BYTES)) {
         size += CodedOutputStream.computeBytesSize(18, this.tertiaryBytes);
      }

      if(this.codes != null && this.codes.length > 0) {
         int dataSize = 0;

         for(i = 0; i < this.codes.length; ++i) {
            dataSize += CodedOutputStream.computeInt32SizeNoTag(this.codes[i]);
         }

         size += dataSize;
         // Field 20's tag is 20 << 3 = 160, which is over 127 and so takes two varint bytes; each
         // entry adds 2 on top of its value size. For codes {1, 300}: 1 + 2 value bytes plus 4 tag
         // bytes = 7.
         size += 2 * this.codes.length;
      }

      if(this.details != null) {
         size += WireFormat.computeMessageSize(23, this.details);
      }

      if(this.key != null && !this.key.equals("")) {
         size += CodedOutputStream.computeStringSize(24, this.key);
      }

      if(this.active) {
         // Tag 25 << 3 = 200 needs two bytes, plus one byte for the encoded true value.
         size += CodedOutputStream.computeTagSize(25) + 1;
      }

      if(this.description != null && !this.description.equals("")) {
         size += CodedOutputStream.computeStringSize(26, this.description);
      }

      return size;
   }
}
