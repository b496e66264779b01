/*
 * Builds a single-point lookup request, sends it as a protobuf message and turns the parsed reply
 * into an array of MapPointResult. writeRequestData encodes the point, the fixed tolerances and
 * the optional radius into a GeocodeRequest. readResponseData fills results, which getResult and
 * getResultCount then read. onComplete forwards the finished request to any listener set through
 * setListener.
 */
package com.google.android.maps.cache;

import com.google.android.m4b.maps.client.GeocodeProtos.GeocodeRequest;
import com.google.android.m4b.maps.client.GeocodeProtos.GeocodeResponse;
import com.google.android.m4b.maps.client.GeocodeProtos.GeocodeResponse.GeocodeStatus;
import com.google.android.m4b.maps.client.GeocodeProtos.GeocodeResult;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.net.DataRequest;
import com.google.android.m4b.maps.geo.OverlayProtos.CoordinateRecord;
import com.google.android.m4b.maps.geo.OverlayProtos.PointRecord;
import com.google.android.m4b.maps.geo.OverlayProtos.PointRecord.Builder;
import com.google.android.m4b.maps.geo.OverlayProtos.ShapeRecord;
import com.google.android.m4b.maps.geo.OverlayProtos.ShapeRecord.ShapeType;
import com.google.android.m4b.maps.util.ProtoUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Data request that looks up text results for a single map point.
 */
public final class MapPointRequest extends DataRequest {
  private final LatLng point;
  private final double latitudeTolerance;
  private final double longitudeTolerance;
  private final float radius;
  /**
   * Stays null until a SUCCESS response is parsed, so getResultCount reports 0 before then or
   * after a failed status.
   */
  private MapPointResult[] results = null;
  private MapPointListener listener;

  public MapPointRequest(LatLng point, float radius) {
    this.point = point;
    // Both tolerances are fixed at 0.000001 degrees, which toE6 turns into 1 microdegree when the
    // request is written.
    this.latitudeTolerance = 0.000001;
    this.longitudeTolerance = 0.000001;
    this.radius = radius;
  }

  public final MapPointResult getResult(int index) {
    // Returns null for no results, but a non-empty array is indexed without a bounds check, so an
    // index outside 0..count-1 throws ArrayIndexOutOfBoundsException.
    if (results == null || results.length <= 0) {
      return null;
    }
    return results[index];
  }

  @Override
  public final void onComplete() {
    super.onComplete();
    // Without a prior setListener call, completion is not reported beyond the superclass.
    if (listener != null) {
      listener.onRequestComplete(this);
    }
  }

  /**
   * Get the number of results in this result.
   * @return number of results
   */
  public final int getResultCount() {
    return results != null ? results.length : 0;
  }

  @Override
  public final int getRequestType() {
    return 50;
  }

  @Override
  public final void writeRequestData(DataOutputStream os) {
    GeocodeRequest.GeocodeRequestBuilder builder = GeocodeRequest.newBuilder();
    builder.setRegion(ShapeRecord.newBuilder()
        .setShapeType(ShapeType.MAP_POINT)
        .setOrigin(toProtoLatLng(point))
        .build());

    Builder options = PointRecord.newBuilder();
    options.setPoint(toProtoLatLng(point));
    // Latitude and longitude tolerances travel in the index and offset fields, each in
    // microdegrees.
    options.setIndex(toE6(latitudeTolerance));
    options.setOffset(toE6(longitudeTolerance));
    // Radius is sent only when positive, and the int cast truncates, so 12.9f is sent as 12.
    if (radius > 0.0f) {
      options.setLength((int) radius);
    }
    builder.setOptions(options.build());
    builder.setEnabled(true);

    ProtoUtils.writeMessage(os, builder.build());
  }

  private static CoordinateRecord toProtoLatLng(LatLng coord) {
    return CoordinateRecord.newBuilder()
        .setX(toE6(coord.latitude)) // latitude
        .setY(toE6(coord.longitude)) // longitude
        .build();
  }

  /**
   * Converts the given latitude/longitude value into an
   * integer in microdegrees, rounding to the closest integer. 
   */
  private static int toE6(double degrees) {
    // Rounds rather than truncates, e.g. 37.4219999 gives 37421999.9, which becomes 37422000.
    return (int) Math.round(degrees * 1E6);
  }

  @Override
  public final boolean readResponseData(DataInputStream is) {
    GeocodeResponse response = ProtoUtils.INSTANCE.readMessage(
        GeocodeResponse.parser(), is);
    if (response.getStatus() != GeocodeStatus.SUCCESS) {
      // A non-success status still counts as handled, leaving results unset.
      return true;
    }
    results = new MapPointResult[response.getResultsCount()];
    int index = 0;
    for (GeocodeResult result : response.getResultsList()) {
      // With lines ["A","B","C"] the result uses "B"; with ["A"] it uses "A"; with none, the empty
      // string.
      String addressLine =
          result.getAddressLinesCount() > 0 ? result.getAddressLines(0) : "";
      // Prefer the second line when there is one.
      if (result.getAddressLinesCount() > 1) {
        addressLine = result.getAddressLines(1);
      }
      MapPointResult geocodeResult = new MapPointResult(addressLine, "");
      results[index] = geocodeResult;
      index++;
    }
    return true;
  }

  public final void setListener(MapPointListener listener) {
    this.listener = listener;
  }
}
