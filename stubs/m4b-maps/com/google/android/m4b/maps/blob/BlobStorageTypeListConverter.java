// Stands in for the Maps SDK's converter of a repeated BlobStorageType field's numbers.
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.ListAdapter;

final class BlobStorageTypeListConverter implements ListAdapter.Converter<Integer, BlobStorageType> {
    @Override
    public BlobStorageType convert(Integer from) {
        BlobStorageType result = BlobStorageType.forNumber(from);
        return result;
    }
}
