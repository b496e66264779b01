/*
 * Holds one byte payload, a list of byte blobs and a text label, and serializes them as field 1
 * for the payload, field 2 repeated once per non-null blob, and field 4 for the label. writeTo and
 * getSerializedSize walk the same fields under the same skip rules, so a change to one must be
 * mirrored in the other. The boolean flag is neither written nor compared, and it enters the hash
 * only as a constant. copyAsBase, copyAsInterface and clone all delegate to deepCopy.
 */
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.ArrayUtil;
import com.google.android.m4b.maps.proto.BaseMessage;
import com.google.android.m4b.maps.proto.CodedOutputStream;
import com.google.android.m4b.maps.proto.EmptyArrays;
import com.google.android.m4b.maps.proto.MessageInterface;

import java.util.Arrays;

public final class BytesMessage extends BaseMessage implements Cloneable {
   /**
    * Defaults to the shared empty array; writeTo treats any array whose content equals it as
    * absent.
    */
   private byte[] payload;
   private String label;
   private byte[][] blobs;
   private boolean flag;

   public BytesMessage() {
      this.payload = EmptyArrays.EMPTY_BYTES;
      this.label = "";
      this.blobs = EmptyArrays.EMPTY_BYTE_ARRAYS;
      this.flag = false;
      this.unknownFields = null;
      this.cachedSize = -1;
   }

   @Override
   public final void writeTo(CodedOutputStream output) {
      // Arrays.equals compares contents, so any payload with the same content as EMPTY_BYTES is
      // skipped, not just that shared instance.
      if(!Arrays.equals(this.payload, EmptyArrays.EMPTY_BYTES)) {
         output.writeBytes(1, this.payload);
      }

      int i;
      byte[] value;
      if(this.blobs != null && this.blobs.length > 0) {
         // Null entries are skipped, so blobs {a, null, b} writes two field-2 entries;
         // getSerializedSize counts only the non-null entries in the same way.
         for(i = 0; i < this.blobs.length; ++i) {
            value = this.blobs[i];
            if(value != null) {
               output.writeBytes(2, value);
            }
         }
      }

      // A null or empty label produces no field 4.
      if(this.label != null && !this.label.equals("")) {
         output.writeString(4, this.label);
      }

      // The base class output is appended after this message's own fields.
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

   public final BytesMessage deepCopy() {
      BytesMessage copy;
      try {
         // The class implements Cloneable, so a CloneNotSupportedException from super.copyAsBase
         // is treated as impossible and rethrown as AssertionError.
         copy = (BytesMessage)super.copyAsBase();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // The outer array is cloned so replacing entries in the copy leaves the source untouched,
      // but array clone is shallow, so both messages share the same inner byte arrays; payload
      // gets no clone here.
      if(this.blobs != null && (copy.blobs).length > 0) {
         copy.blobs = (byte[][])this.blobs.clone();
      }

      return copy;
   }

   @Override
   public final boolean equals(Object that) {
      if(that == this) {
         return true;
      } else if(!(that instanceof BytesMessage)) {
         return false;
      } else {
         BytesMessage thatMessage = (BytesMessage)that;
         if(!Arrays.equals(this.payload, thatMessage.payload)) {
            return false;
         } else if(this.label == null) {
            if(thatMessage.label != null) {
               return false;
            }
         } else if(!this.label.equals(thatMessage.label)) {
            return false;
         }

         if(!ArrayUtil.equals(this.blobs, thatMessage.blobs)) {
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
      // Seeds with the class name hash, then folds in each field as 31 * result + term, covering
      // payload, label and blobs as equals does.
      int result = 527 + BytesMessage.class.getName().hashCode();
      result = 31 * result + Arrays.hashCode(this.payload);
      int i = 31 * result;
      int hashCode;
      if(this.label == null) {
         hashCode = 0;
      } else {
         hashCode = this.label.hashCode();
      }

      result = i + hashCode;
      result = 31 * result + ArrayUtil.hashCode(this.blobs);
      // the flag is always hashed as false
      result = 31 * result + 1237;
      result = 31 * result + (this.unknownFields != null && !this.unknownFields.isEmpty()?this.unknownFields.hashCode():0);
      return result;
   }

   @Override
   protected final int getSerializedSize() {
      int size = super.getSerializedSize();
      if(!Arrays.equals(this.payload, EmptyArrays.EMPTY_BYTES)) {
         size += CodedOutputStream.computeBytesSize(1, this.payload);
      }

      int dataSize;
      int count;
      int i;
      // Field 2's tag, (2 << 3) | 2 = 18, fits in one varint byte, so each non-null blob adds one
      // tag byte on top of its length-prefixed data; blobs {3 bytes, null} gives 1 + 3 + 1 = 5.
      if(this.blobs != null && this.blobs.length > 0) {
         dataSize = 0;
         count = 0;

         for(i = 0; i < this.blobs.length; ++i) {
            byte[] value = this.blobs[i];
            if(value != null) {
               ++count;
               dataSize += CodedOutputStream.computeBytesSizeNoTag(value);
            }
         }

         size += dataSize;
         size += 1 * count;
      }

      if(this.label != null && !this.label.equals("")) {
         size += CodedOutputStream.computeStringSize(4, this.label);
      }

      return size;
   }
}
