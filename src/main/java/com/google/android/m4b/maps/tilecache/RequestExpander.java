package com.google.android.m4b.maps.tilecache;

import com.google.android.m4b.maps.tile.TileCoords;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Helper class for {@code TileFetchQueue} to generate expanded (neighbor-based)
 * tile requests.
 */
final class RequestExpander {
  private final TileFetchQueue queue;

  /**
   * The number of levels that have been expanded (starts at 0, which is the
   * set of primary tiles).
   */
  private int expandRound;

  /**
   * The set of tiles that are being processed for neighbors in the current
   * round.
   */
  private LinkedHashSet<TileCoords> currentRound;

  /**
   * The set of tiles that should be added to the next expansion round.
   */
  private LinkedHashSet<TileCoords> nextRound;

  /**
   * Iterator over current round, used to maintain state of current position
   * within the round.
   */
  private Iterator<TileCoords> tileIterator;

  /**
   * The last request returned, which is used to compute neighboring requests.
   */
  private TileCoords lastTile;

  /**
   * Whether requests after the first round are remote too.
   */
  private boolean immediate;

  public RequestExpander(TileFetchQueue queue, boolean expandDescendents) {
    this.queue = queue;
    // Initialize the expander.
    expandRound = 0;
    currentRound = new LinkedHashSet<TileCoords>();
    nextRound = new LinkedHashSet<TileCoords>();
    this.immediate = expandDescendents;
  }

  /**
   * Initializes the expander at the start of a new queue.
   */
  public void reset() {
    expandRound = 0;
    currentRound.clear();
    nextRound.clear();
    lastTile = null;
    // This copies the primary tiles, so pollRequest can remove entries from queue.primaryTiles
    // while this round is still being iterated.
    currentRound.addAll(queue.primaryTiles);
    tileIterator = currentRound.iterator();
  }

  /**
   * Returns the next tile of the current round, or null once the round is used up and no neighbors
   * were gathered for another round. Neighbors are only gathered while expandRound is below
   * queue.maxDepth.
   */
  public TileRequest nextRequest(boolean skipExpand) {
    // lastTile is null on the first call after reset(), so there is no tile to expand yet.
    if ((lastTile != null) && (expandRound < queue.maxDepth)) {
      // Add the neighbors of the last requested tile.
      if (!skipExpand) {
        TileCoords neighbor =
            queue.tileSource.getNeighbor(lastTile, queue.requestContext);
        if (neighbor != null) {
          // The set drops a neighbor that is already queued for the next round and keeps
          // first-seen order.
          nextRound.add(neighbor);
        }
      }
      // If there are no more tiles to request in this round, start the next
      // round with the tiles collected during this one.
      if (!tileIterator.hasNext() && !nextRound.isEmpty()) {
        expandRound++;
        // Swapping the two sets reuses them instead of allocating. The clear below empties the
        // finished round. The iterator must be replaced because the old one walks the previous
        // set.
        LinkedHashSet<TileCoords> tempSet = currentRound;
        currentRound = nextRound;
        nextRound = tempSet;
        nextRound.clear();
        tileIterator = currentRound.iterator();
      }
    }
    if (tileIterator.hasNext()) {
      lastTile = tileIterator.next();
      // The third argument is the local flag. Round 0 (the primary tiles) is always remote. Later
      // rounds are local unless immediate is set.
      return new TileRequest(lastTile, queue.nextToken(), !(immediate
          || (expandRound == 0)));
    } else {
      return null;
    }
  }
}
