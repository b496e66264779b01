package com.google.android.m4b.maps.tilecache;

import com.google.android.m4b.maps.tile.TileCoords;

/**
 * Container object to store a tile request and some associated metadata.
 */
public final class TileRequest {
  /**
   * The coordinates of the tile.
   */
  public final TileCoords tile;

  /**
   * Whether the request is for data in the local cache.
   */
  public final boolean isLocalRequest;

  /**
   * The fetch token.
   */
  public final long fetchToken;

  /**
   * The token comes from TileFetchQueue.nextToken(). It is compared with the queue's session token
   * and counter to reject stale requests.
   */
  public TileRequest(TileCoords tile, long token, boolean isLocal) {
    this.tile = tile;
    this.isLocalRequest = isLocal;
    this.fetchToken = token;
  }

  @Override
  public String toString() {
    return tile + ", isLocalRequest=" + isLocalRequest + ", fetchToken=" + fetchToken;
  }
}
