// Stands in for the Maps SDK's converter of a repeated BlobSummaryType field's numbers.
package com.google.android.m4b.maps.blob;

import com.google.protobuf.Internal.ListAdapter;

final class BlobSummaryTypeListConverter implements ListAdapter.Converter<Integer, BlobSummaryType> {
    @Override
    public BlobSummaryType convert(Integer from) {
        BlobSummaryType result = BlobSummaryType.forNumber(from);
        return result;
    }
}
