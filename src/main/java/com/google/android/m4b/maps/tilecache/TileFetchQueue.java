package com.google.android.m4b.maps.tilecache;

import android.util.Pair;

import com.google.android.m4b.maps.tile.TileCoords;
import com.google.android.m4b.maps.tiles.TileDefaults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to manage a queue of tile requests (and prioritization of local
 * cache-only requests).
 */
public final class TileFetchQueue {
  /** The queue was started and waits for its initial request. */
  private static final byte STATE_INACTIVE = 0;

  /** The candidate tiles are being returned. */
  private static final byte STATE_PENDING = 1;

  /**
   * The pending request set is exhausted, so we are now returning expansions
   * from the currently-pending tile.
   */
  private static final byte STATE_RETURN_EXPANSIONS = 2;

  /** The expansions are exhausted; the queued requests are returned. */
  private static final byte STATE_STARTUP_COMPLETE = 3;

  /** The queue is finished (no more requests will be returned). */
  private static final byte STATE_FINISHED = 4;

  /**
   * The tile pyramid is use to retrieve expanded tile requests.
   */
  com.google.android.m4b.maps.pyramid.TilePyramid tileSource;

  /**
   * Request context used for tile requests.
   */
  com.google.android.m4b.maps.request.RequestContext requestContext;

  /**
   * The primary tile requests to be returned.
   */
  final LinkedHashSet<TileCoords> primaryTiles = new LinkedHashSet<TileCoords>();

  /**
   * Secondary tiles to be returned.
   */
  private final LinkedHashSet<TileCoords> candidateTiles = new LinkedHashSet<TileCoords>();

  /**
   * A queue of tile requests that were supplied to start().
   */
  private final LinkedList<Pair<TileCoords, Boolean>> queuedRequests =
      new LinkedList<Pair<TileCoords, Boolean>>();
  
  /**
   * The token of the current start; requests with older tokens are stale.
   */
  private long sessionToken;

  /**
   * The sequence number for the next queue request.
   */
  private long fetchCounter = 0;

  /**
   * The marker request made by start(), which begins the queue.
   */
  private TileRequest initialRequest;

  /**
   * The state of the queue, one of the {@code STATE_*} values.
   */
  private byte state = STATE_FINISHED;

  /**
   * The last request returned for each tile.
   */
  private Map<TileCoords, TileRequest> lastRequests = new HashMap<TileCoords, TileRequest>();

  /**
   * Helper class to generate expanded tile requests.
   */
  private final RequestExpander expander;

  /**
   * Iterator over the candidate tiles.
   */
  private Iterator<TileCoords> pendingTiles;

  /**
   * The set of tiles whose requests are currently in flight.
   */
  private Set<TileCoords> inFlightTiles = new HashSet<TileCoords>();

  /**
   * Whether we should attempt to expand tiles to neighbors.
   */
  private boolean expandNeighbors;

  /**
   * The maximum number of tiles simultaneously in flight.
   */
  private int maxInFlight;
  
  /** Whether this queue supplies a complete set of requests. */
  private boolean isComplete;

  /**
   * The maximum number of levels to expand.
   */
  int maxDepth;

  /**
   * Creates a tile queue for the current pyramid type.
   *
   * @param maxDepth The maximum number of levels to expand.
   * @param maxInFlight The maximum number of tiles allowed in flight (beyond
   *        which, requests will not be supplied).
   * @param expandNeighbors Whether immediate neighbors should be requested when
   *        a tile is requested.
   * @param expandDescendents Whether expanded requests after the first round
   *        are remote too.
   */
  public TileFetchQueue(int maxDepth, int maxInFlight, boolean expandNeighbors,
      boolean expandDescendents) {
    this.maxDepth = maxDepth;
    this.expander = new RequestExpander(this, expandDescendents);
    this.expandNeighbors = expandNeighbors;
    this.maxInFlight = maxInFlight;
  }

  /**
   * The token is pre-incremented, so the first token is 1. Each start() takes two: sessionToken,
   * then sessionToken + 1 for the initial request. All later requests get larger tokens.
   */
  final long nextToken() {
    return ++this.fetchCounter;
  }

  /**
   * Builds the complete list of tiles to load (expansion + secondary tiles).
   */
  private synchronized void rebuildCandidates() {
    // Per-session bookkeeping is reset here. This runs only when the initial request is polled.
    lastRequests.clear();
    candidateTiles.clear();
    inFlightTiles.clear();
    if (expandNeighbors) {
      LinkedHashSet<TileCoords> parentTiles = new LinkedHashSet<TileCoords>();
      for (TileCoords t : primaryTiles) {
        // Several primaries can share a parent. The set keeps each parent once.
        parentTiles.add(t.getParent());
      }
      com.google.android.m4b.maps.pyramid.TileExpansion.expand(tileSource, maxDepth, parentTiles,
          requestContext, 8, candidateTiles);
      if (isComplete) {
        candidateTiles.addAll(tileSource.getTiles(2, requestContext));
      } else {
        // Put the candidate tiles, in their original order, ahead of the
        // queued requests.
        ArrayList<TileCoords> newTiles = new ArrayList<TileCoords>(candidateTiles);
        // Inserting each tile at index 0 in reverse order rebuilds the original order at the
        // front. For example, A,B,C is reversed to C,B,A, and the inserts give A,B,C followed by
        // the existing queued requests.
        Collections.reverse(newTiles);
        for (TileCoords tile : newTiles) {
          queuedRequests.add(0, Pair.create(tile, false));
        }

        // Keep only the candidates on the level of the first one.
        int lastLevel = -1;
        // Tiles on other levels are dropped from the candidates but stay reachable through
        // queuedRequests. Removing through the iterator avoids a ConcurrentModificationException.
        for (Iterator<TileCoords> i = candidateTiles.iterator(); i.hasNext();) {
          TileCoords tile = i.next();
          if (lastLevel == -1) {
            lastLevel = tile.getLevel();
          } else if (lastLevel != tile.getLevel()) {
            i.remove();
          }
        }
      }
    }
    // This must be created after the trimming. Changing candidateTiles afterwards would invalidate
    // the iterator.
    pendingTiles = candidateTiles.iterator();
  }

  /**
   * Starts the queue with a new set of tiles.
   *
   * @param startupTiles Set of primary tiles (those for which children should
   *     be expanded).
   * @param secondaryRequests Tile requests, marked local, that are serviced
   *     (in order) after the expansions.
   * @param secondaryTiles A secondary list of tile requests that will be
   *     serviced last.
   */
  public synchronized void start(com.google.android.m4b.maps.pyramid.TilePyramid source,
      com.google.android.m4b.maps.request.RequestContext context,
      List<TileCoords> startupTiles, Set<TileCoords> secondaryRequests, Set<TileCoords> secondaryTiles,
      boolean isComplete) {
    // Nothing is issued until the initial request is passed back to nextNewRequest.
    this.state = STATE_INACTIVE;
    // sessionToken is taken before the initial request's token, so the initial request passes
    // isValidRequest.
    this.sessionToken = nextToken();
    this.tileSource = source;
    this.requestContext = context;

    // Keep a fake record for our initial expanded request.
    this.initialRequest =
        new TileRequest(TileDefaults.PLACEHOLDER, nextToken(), true);

    primaryTiles.clear();
    primaryTiles.addAll(startupTiles);

    queuedRequests.clear();
    // Either set may be null. Secondary requests are queued as local (true) ahead of secondary
    // tiles, which are queued as remote (false).
    if (secondaryRequests != null) {
      for (TileCoords t : secondaryRequests) {
        queuedRequests.add(Pair.create(t, true));
      }
    }
    if (secondaryTiles != null) {
      for (TileCoords t : secondaryTiles) {
        queuedRequests.add(Pair.create(t, false));
      }
    }
    this.isComplete = isComplete;
  }

  /**
   * Gets a fake record for the initial expanded request.
   *
   * @return The initial request.
   */
  public synchronized TileRequest getInitialRequest() {
    return this.initialRequest;
  }

  /**
   * Returns true if the queue is finished.
   */
  public synchronized boolean isDone() {
    return state == STATE_FINISHED;
  }

  /**
   * Returns the next request of the queue.
   *
   * @param lastRequest The last expanded request to be serviced, which will be
   *        used to compute parent/neighbors.
   * @param skipExpand Whether the last request is done; its tile then leaves
   *        the primary tiles, counts as in flight and is not expanded.
   * @return The next request, or null if there is none.
   */
  private synchronized TileRequest pollRequest(TileRequest lastRequest,
      boolean skipExpand) {
    if (!isValidRequest(lastRequest)) {
      // This request is stale (ie. the queue was reset)
      return null;
    }
    long expandToken = lastRequest.fetchToken;
    if (state == STATE_INACTIVE) {
      // Only the initial request can start a session. Expansion is never skipped for it.
      if (expandToken == initialRequest.fetchToken) {
        state = STATE_PENDING;
        skipExpand = false;

        rebuildCandidates();
      } else {
        return null;
      }
    }
    if (skipExpand) {
      // This is an identity check, so the placeholder tile never enters primaryTiles or
      // inFlightTiles.
      if (lastRequest != initialRequest) {
        // Ensure the last request is removed from pending.
        primaryTiles.remove(lastRequest.tile);
        inFlightTiles.add(lastRequest.tile);
      }
    }
    if (state == STATE_PENDING) {
      // Only the most recently issued request can drive the queue. Issuing any newer token makes
      // older requests stale.
      if (expandToken != fetchCounter) {
        // This request is stale (ie. the queue was reset)
        return null;
      }
      // Primary tiles that are not yet requested count against the in-flight limit together with
      // the in-flight tiles.
      if ((inFlightTiles.size() + primaryTiles.size() < maxInFlight)
          && pendingTiles.hasNext()) {
        return new TileRequest(pendingTiles.next(), nextToken(), true);
      }
      if (isComplete) {
        // A complete queue ends after its candidate tiles.
        state = STATE_FINISHED;
        return null;
      } else {
        state = STATE_RETURN_EXPANSIONS;
        expander.reset();
      }
    }

    // Reaching the limit finishes the queue rather than pausing it. Every later poll then fails
    // isValidRequest.
    boolean atCapacity = inFlightTiles.size() >= maxInFlight;
    if (atCapacity) {
      // Throttle incoming requests now if the in flight request count has
      // reached the limit.
      state = STATE_FINISHED;
      return null;
    }

    if (state == STATE_RETURN_EXPANSIONS) {
      // Return expansions while primary tiles remain.
      if (!primaryTiles.isEmpty()) {
        if ((lastRequest.fetchToken == fetchCounter) && !atCapacity) {
          // A null result ends this nextNewRequest call, but the state stays
          // STATE_RETURN_EXPANSIONS.
          return expander.nextRequest(skipExpand);
        } else {
          // This request is stale (ie. the queue was reset)
          return null;
        }
      } else {
        // The token is refreshed so the staleness check below passes when falling through from the
        // expansions.
        expandToken = fetchCounter;
        state = STATE_STARTUP_COMPLETE;
      }
    }

    if (state == STATE_STARTUP_COMPLETE) {
      if (expandToken != fetchCounter) {
        // This request is stale (ie. the queue was reset)
        return null;
      }
      // If there are no secondary requests remaining, change state so we
      // eventually stop generating requests.
      if (queuedRequests.isEmpty() || atCapacity) {
        state = STATE_FINISHED;
      } else {
        // Issue the next secondary request.
        Pair<TileCoords, Boolean> request = queuedRequests.remove(0);
        // The pair's second value is the local flag set in start() or rebuildCandidates().
        return new TileRequest(request.first, nextToken(), request.second);
      }
    }

    // If no more requests are available, don't return anything.
    return null;
  }

  /**
   * Finishes the queue, unless it was started as complete.
   */
  public synchronized void cancel() {
    // A queue started as complete ignores cancellation.
    if (!isComplete) {
      state = STATE_FINISHED;
    }
  }

  public synchronized TileRequest nextNewRequest(TileRequest lastRequest,
      boolean skipExpand) {
    while (true) {
      TileRequest newRequest = pollRequest(lastRequest, skipExpand);
      if (newRequest == null) {
        // No more requests available.
        return null;
      }

      // skipExpand applies only to the caller's request. Each skipped duplicate becomes
      // lastRequest, so its token matches fetchCounter on the next poll.
      skipExpand = false;
      lastRequest = newRequest;

      TileRequest prevRequest = lastRequests.get(newRequest.tile);
      // Skip tiles already requested, unless the earlier request was local
      // and this one is remote.
      if ((prevRequest != null)
          && (!prevRequest.isLocalRequest || newRequest.isLocalRequest)) {
        continue;
      }

      lastRequests.put(newRequest.tile, newRequest);

      // Only remote requests count as in flight.
      if (!newRequest.isLocalRequest) {
        inFlightTiles.add(newRequest.tile);
      }
      return newRequest;
    }
  }

  public synchronized boolean isValidRequest(TileRequest lastRequest) {
    // A null request is rejected. Tokens from an earlier start() are below sessionToken. Every
    // request is rejected once the queue is finished.
    return (lastRequest != null) && (lastRequest.fetchToken >= sessionToken)
        && !isDone();
  }
}
