// Stands in for the Maps SDK's converter of a repeated Projection field's numbers;
// an unknown number reads as the first constant, the proto default.
package com.google.android.m4b.maps.geo;

import com.google.protobuf.Internal.ListAdapter;

final class ProjectionLookup implements ListAdapter.Converter<Integer, MapMessages.Response.Projection> {
    @Override
    public MapMessages.Response.Projection convert(Integer from) {
        MapMessages.Response.Projection result = MapMessages.Response.Projection.valueOf(from);
        return result == null ? MapMessages.Response.Projection.SPHERICAL : result;
    }
}
