/*
 * Holds five repeated lists (two of strings, one of ints, two of longs) and serializes them as
 * repeated fields 1 to 5, with one tagged entry per element. writeTo and getSerializedSize must
 * walk the lists in step. Both skip null string entries, while the numeric arrays are written
 * element by element with no value skipped. deepCopy, used by copyAsBase, copyAsInterface and
 * clone, clones each non-empty array. equals and hashCode cover the five arrays plus any unknown
 * fields.
 */
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.ArrayUtil;
import com.google.android.m4b.maps.proto.BaseMessage;
import com.google.android.m4b.maps.proto.CodedOutputStream;
import com.google.android.m4b.maps.proto.EmptyArrays;
import com.google.android.m4b.maps.proto.MessageInterface;

public final class RepeatedFieldsMessage extends BaseMessage implements Cloneable {
   /**
    * Every list starts as a shared empty array. Both serializers guard against null and empty, so
    * either one means nothing is written for that field.
    */
   private String[] stringValues = EmptyArrays.EMPTY_STRINGS;
   private String[] otherStringValues = EmptyArrays.EMPTY_STRINGS;
   private int[] intValues = EmptyArrays.EMPTY_INTS;
   private long[] longValues = EmptyArrays.EMPTY_LONGS;
   private long[] extraLongValues = EmptyArrays.EMPTY_LONGS;

   public RepeatedFieldsMessage() {
      this.unknownFields = null;
      this.cachedSize = -1;
   }

   @Override
   public final void writeTo(CodedOutputStream output) {
      int index;
      if(this.stringValues != null && this.stringValues.length > 0) {
         for(index = 0; index < this.stringValues.length; ++index) {
            String value = this.stringValues[index];
            // Null strings are skipped, so {"a", null} writes one field-1 entry.
            if(value != null) {
               output.writeString(1, value);
            }
         }
      }

      if(this.otherStringValues != null && this.otherStringValues.length > 0) {
         for(index = 0; index < this.otherStringValues.length; ++index) {
            String value = this.otherStringValues[index];
            if(value != null) {
               output.writeString(2, value);
            }
         }
      }

      if(this.intValues != null && this.intValues.length > 0) {
         for(index = 0; index < this.intValues.length; ++index) {
            // Numbers are not skipped when zero: intValues {0, 0} still writes two field-3
            // entries.
            output.writeInt32(3, this.intValues[index]);
         }
      }

      if(this.longValues != null && this.longValues.length > 0) {
         for(index = 0; index < this.longValues.length; ++index) {
            output.writeInt64(4, this.longValues[index]);
         }
      }

      if(this.extraLongValues != null && this.extraLongValues.length > 0) {
         for(index = 0; index < this.extraLongValues.length; ++index) {
            output.writeInt64(5, this.extraLongValues[index]);
         }
      }

      // The base class output goes after all five lists.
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

   public final RepeatedFieldsMessage deepCopy() {
      RepeatedFieldsMessage copy;
      try {
         // The class implements Cloneable, so a CloneNotSupportedException from super.copyAsBase
         // is treated as impossible and rethrown as AssertionError.
         copy = (RepeatedFieldsMessage)super.copyAsBase();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // Each array is replaced by a clone only when the copy's array is non-empty. String[].clone
      // shares the String objects, which cannot change, so the copy's lists can still be edited
      // without touching the source.
      if(this.stringValues != null && (copy.stringValues).length > 0) {
         copy.stringValues = (String[])this.stringValues.clone();
      }

      if(this.otherStringValues != null && (copy.otherStringValues).length > 0) {
         copy.otherStringValues = (String[])this.otherStringValues.clone();
      }

      if(this.intValues != null && (copy.intValues).length > 0) {
         copy.intValues = (int[])this.intValues.clone();
      }

      if(this.longValues != null && (copy.longValues).length > 0) {
         copy.longValues = (long[])this.longValues.clone();
      }

      if(this.extraLongValues != null && (copy.extraLongValues).length > 0) {
         copy.extraLongValues = (long[])this.extraLongValues.clone();
      }

      return copy;
   }

   @Override
   public final boolean equals(Object that) {
      if(that == this) {
         return true;
      } else if(!(that instanceof RepeatedFieldsMessage)) {
         return false;
      } else {
         RepeatedFieldsMessage thatMessage = (RepeatedFieldsMessage)that;
         // Arrays are compared pair by pair with ArrayUtil.equals, returning at the first
         // mismatch.
         if(!ArrayUtil.equals(this.stringValues, thatMessage.stringValues)) {
            return false;
         } else if(!ArrayUtil.equals(this.otherStringValues, thatMessage.otherStringValues)) {
            return false;
         } else if(!ArrayUtil.equals(this.intValues, thatMessage.intValues)) {
            return false;
         } else if(!ArrayUtil.equals(this.longValues, thatMessage.longValues)) {
            return false;
         } else if(!ArrayUtil.equals(this.extraLongValues, thatMessage.extraLongValues)) {
            return false;
         } else if(this.unknownFields != null && !this.unknownFields.isEmpty()) {
            return this.unknownFields.equals(thatMessage.unknownFields);
         } else {
            return thatMessage.unknownFields == null || thatMessage.unknownFields.isEmpty();
         }
      }
   }

   @Override
   public final int hashCode() {
      // Seeds with the class name hash, then mixes in each array in the same order equals checks
      // them, as 31 * result + term.
      int result = 527 + RepeatedFieldsMessage.class.getName().hashCode();
      result = 31 * result + ArrayUtil.hashCode(this.stringValues);
      result = 31 * result + ArrayUtil.hashCode(this.otherStringValues);
      result = 31 * result + ArrayUtil.hashCode(this.intValues);
      result = 31 * result + ArrayUtil.hashCode(this.longValues);
      result = 31 * result + ArrayUtil.hashCode(this.extraLongValues);
      result = 31 * result + (this.unknownFields != null && !this.unknownFields.isEmpty()?this.unknownFields.hashCode():0);
      return result;
   }

   @Override
   protected final int getSerializedSize() {
      int size = super.getSerializedSize();
      int dataSize;
      int i;
      // Tags for fields 1 to 5 are at most (5 << 3) | 2 = 42, under 128, so each written element
      // costs exactly one tag byte, which the 1 * count and 1 * length terms add. For stringValues
      // {"ab", null}: 1 length byte + 2 data bytes + 1 tag byte = 4.
      if(this.stringValues != null && this.stringValues.length > 0) {
         dataSize = 0;
         int count = 0;

         for(i = 0; i < this.stringValues.length; ++i) {
            String value = this.stringValues[i];
            if(value != null) {
               ++count;
               dataSize += CodedOutputStream.computeStringSizeNoTag(value);
            }
         }

         size += dataSize;
         size += 1 * count;
      }

      if(this.otherStringValues != null && this.otherStringValues.length > 0) {
         dataSize = 0;
         int count = 0;

         for(i = 0; i < this.otherStringValues.length; ++i) {
            String value = this.otherStringValues[i];
            if(value != null) {
               ++count;
               dataSize += CodedOutputStream.computeStringSizeNoTag(value);
            }
         }

         size += dataSize;
         size += 1 * count;
      }

      if(this.intValues != null && this.intValues.length > 0) {
         dataSize = 0;

         // For intValues {1, 200}: 1 + 2 value bytes plus 2 tag bytes = 5; the tag count uses the
         // full length because no element is skipped.
         for(i = 0; i < this.intValues.length; ++i) {
            dataSize += CodedOutputStream.computeInt32SizeNoTag(this.intValues[i]);
         }

         size += dataSize;
         size += 1 * this.intValues.length;
      }

      if(this.longValues != null && this.longValues.length > 0) {
         dataSize = 0;

         // Same rule as the int list: the value sizes come from computeInt64SizeNoTag, plus one
         // tag byte per element.
         for(i = 0; i < this.longValues.length; ++i) {
            dataSize += CodedOutputStream.computeInt64SizeNoTag(this.longValues[i]);
         }

         size += dataSize;
         size += 1 * this.longValues.length;
      }

      if(this.extraLongValues != null && this.extraLongValues.length > 0) {
         dataSize = 0;

         for(i = 0; i < this.extraLongValues.length; ++i) {
            dataSize += CodedOutputStream.computeInt64SizeNoTag(this.extraLongValues[i]);
         }

         size += dataSize;
         size += 1 * this.extraLongValues.length;
      }

      return size;
   }
}
