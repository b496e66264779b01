/*
 * Chooses which map labels to show under a label budget. Labels from the previous pass are kept
 * when they still fit, and new labels are built from features and from queued candidates.
 * startLabeling stores the camera, view, iterators and per-source exclusion areas, moves the old
 * labels into incomingLabels, re-checks them and then calls runLabelerLoop; update continues that
 * loop in later calls under a time budget. onViewChanged re-tests kept labels against a new view
 * and marks them to be re-checked on the next update. Placed labels live in activeLabels,
 * labelIndexByKey maps each key to its slot, and topLabelIndex marks the visible label with the
 * lowest z-index, which is the first to be evicted when the budget is exceeded; onViewChanged and
 * update rely on state set by startLabeling.
 */
package com.google.android.m4b.maps.labeling;

import android.graphics.Bitmap;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.geometry.BoundingBox;
import com.google.android.m4b.maps.geometry.CountedExclusionArea;
import com.google.android.m4b.maps.geometry.ExclusionArea;
import com.google.android.m4b.maps.geometry.ExpandedRegion;
import com.google.android.m4b.maps.geometry.Footprint;
import com.google.android.m4b.maps.geometry.Point2D;
import com.google.android.m4b.maps.geometry.Point3D;
import com.google.android.m4b.maps.geometry.Polyline;
import com.google.android.m4b.maps.geometry.VisibleRegion;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureId;
import com.google.android.m4b.maps.model.FeatureStyle;
import com.google.android.m4b.maps.model.LabelText;
import com.google.android.m4b.maps.model.LineClipper;
import com.google.android.m4b.maps.model.LineFeature;
import com.google.android.m4b.maps.model.LineFeatureId;
import com.google.android.m4b.maps.model.PointFeature;
import com.google.android.m4b.maps.model.PolygonFeature;
import com.google.android.m4b.maps.model.TextPart;
import com.google.android.m4b.maps.model.TileParams;
import com.google.android.m4b.maps.render.ObjectCache;
import com.google.android.m4b.maps.render.ResourceManager;
import com.google.android.m4b.maps.stroke.LabelCandidateQueue;
import com.google.android.m4b.maps.stroke.LabelTextCache;
import com.google.android.m4b.maps.stroke.ZoomRange;
import com.google.android.m4b.maps.tiles.TileStore;
import com.google.android.m4b.maps.util.Clock;
import com.google.android.m4b.maps.vector.BatchBuffer;
import com.google.android.m4b.maps.vector.BitmapLabel;
import com.google.android.m4b.maps.vector.TextLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LabelPlacer {
  /**
   * True only when the last runLabelerLoop call stopped because its time ran out with work left;
   * false after that loop finished or failed, and after onViewChanged.
   */
  private boolean labelsReady;

  private VisibleRegion viewState;

  private Camera viewport;

  private float viewScale;

  /**
   * Candidates are taken one priority group at a time: peek and poll collect every candidate that
   * shares the head's priority.
   */
  private LabelCandidateQueue tileIterator;

  /**
   * Iterates the current sorted group in pendingLabels; it stays non-null between calls when time
   * ran out mid-group, so the next loop call resumes in that group.
   */
  private Iterator<LabelCandidate> pendingIterator;

  private Iterator<Feature> featureIterator;

  /**
   * Maps a label key to its slot in activeLabels; slots are nulled rather than removed, so stored
   * indices stay valid until the next swap clears the map.
   */
  private final Map<String, Integer> labelIndexByKey = new HashMap<String, Integer>();

  private final List<LabelCandidate> pendingLabels = new ArrayList<LabelCandidate>();

  private final Comparator<LabelCandidate> labelOrder = new LabelCandidateComparator();

  /**
   * Sources whose labels may be placed; labels with a null source are allowed regardless.
   */
  private Set<LabelSource> visibleKeys;

  /**
   * Per-source exclusion areas built in startLabeling; when this is empty, no label is suppressed
   * by source.
   */
  private final Map<LabelSource, ExclusionArea> labelSources =
      new HashMap<LabelSource, ExclusionArea>();

  /**
   * Shared scratch point, overwritten by each point-feature check in addFeature.
   */
  private final Point2D scratchPoint = new Point2D();

  private int zoom;

  private boolean belowMinZoom;

  /**
   * Clips label lines to the view's clip area; a new one is built on each startLabeling.
   */
  private LineClipper labelTable;

  /**
   * Number of placed labels that pass isLabelVisible; this is the count compared with
   * maxLabelCount, and null slots or hidden or too-small labels are not counted.
   */
  private int labelCount;

  private int maxLabelCount;

  /**
   * Minimum screen area for a label to be counted as visible: 200 times the squared density.
   */
  private float minLabelSize;

  /**
   * Placed labels in placement order; a removed label leaves a null slot.
   */
  private ArrayList<BatchBuffer> activeLabels;

  /**
   * Slot of the counted label with the lowest z-index, or -1 when there is none.
   */
  private int topLabelIndex;

  /**
   * Labels from the previous pass, swapped out of activeLabels and waiting to be kept or released;
   * this list must be empty before runLabelerLoop runs.
   */
  private ArrayList<BatchBuffer> incomingLabels;

  private int incomingTopIndex;

  /**
   * Written by requestRebuild and setStyle and read by swapLabelLists, which on true releases all
   * placed labels so that they are rebuilt from features.
   */
  private volatile boolean needsRebuild;

  /**
   * Set by onViewChanged so that the next update re-checks carried-over labels; pendingClear also
   * makes that re-check test visibility and suppression.
   */
  private boolean pendingSwap;

  private boolean pendingClear;

  private final TileStore tileProvider;

  private final Clock textRenderer;

  private volatile LabelStyle style;

  private final LabelTextCache labelSizing;

  private final ResourceManager target;

  private final ObjectCache<Bitmap> bitmapCache;

  public LabelPlacer(
      LabelStyle labelStyle, ResourceManager cacheManager, float maxVerticalLabelAngle,
      TileStore tileProvider) {
    this.labelSizing = new LabelTextCache(maxVerticalLabelAngle);
    this.style = labelStyle;
    this.target = cacheManager;
    this.bitmapCache = new ObjectCache<Bitmap>(16);
    this.activeLabels = new ArrayList<BatchBuffer>();
    this.topLabelIndex = -1;
    this.incomingLabels = new ArrayList<BatchBuffer>();
    this.incomingTopIndex = -1;
    this.tileProvider = tileProvider;
    this.textRenderer = Clock.INSTANCE;
  }

  /**
   * Moves the placed labels into incomingLabels for re-checking and makes the former incoming list
   * the active one. Each caller empties incomingLabels afterwards, so the new active list starts
   * empty. When a rebuild was requested, the placed labels are released first so that none carry
   * over.
   */
  private final void swapLabelLists() {
    if (needsRebuild) {
      int labelCount = activeLabels.size();
      for (int i = 0; i < labelCount; ++i) {
        BatchBuffer label = activeLabels.get(i);
        if (label != null) {
          label.release(target);
        }
      }
      activeLabels.clear();
      topLabelIndex = -1;
      needsRebuild = false;
      pendingSwap = false;
      pendingClear = false;
    }
    ArrayList<BatchBuffer> swapLabels = incomingLabels;
    incomingLabels = activeLabels;
    activeLabels = swapLabels;
    int swapIndex = incomingTopIndex;
    incomingTopIndex = topLabelIndex;
    topLabelIndex = swapIndex;
    // The count and key map restart because the new active list holds no labels yet.
    labelCount = 0;
    labelIndexByKey.clear();
  }

  /**
   * Releases the resources of each non-null placed label and empties the text-size and bitmap
   * caches.
   */
  public final void clearLabels() {
    for (int i = 0; i < this.activeLabels.size(); i++) {
      if (this.activeLabels.get(i) != null) {
        this.activeLabels.get(i).release(this.target);
      }
    }
    labelSizing.clear();
    bitmapCache.clear();
  }

  public final void requestRebuild() {
    this.needsRebuild = true;
  }

  public final boolean isReady() {
    return labelsReady;
  }

  /**
   * Passes the live active list, null slots included.
   */
  public final PlacedLabels getLabels() {
    return new PlacedLabels(activeLabels);
  }

  /**
   * Appends a label and records its key. Only labels that pass isLabelVisible count toward the
   * budget and can become the top label; for example, with a top label of z-index 5, a visible
   * label of z-index 2 becomes the new top, while a tie keeps the older one.
   */
  private final void addLabel(BatchBuffer label) {
    if (isLabelVisible(label)) {
      ++labelCount;
      if (topLabelIndex < 0 || label.getZIndex() < activeLabels.get(topLabelIndex).getZIndex()) {
        topLabelIndex = activeLabels.size();
      }
    }
    activeLabels.add(label);
    labelIndexByKey.put(label.getKey(), activeLabels.size() - 1);
  }

  /**
   * A label is visible when its screen area reaches minLabelSize and its source is absent or not
   * hidden.
   */
  private final boolean isLabelVisible(BatchBuffer label) {
    if (label.getScreenArea() < minLabelSize) {
      return false;
    }
    LabelSource source = label.getSource();
    if (source == null) {
      return true;
    }
    return !source.isHidden();
  }

  /**
   * Labels left pending by onViewChanged are re-checked first, then runLabelerLoop gets a budget
   * of 20 Clock.now() units.
   */
  public final void update(int deadline) {
    long endTime = Clock.now() + 20;

    // Re-check the labels carried over from the previous pass.
    if (pendingSwap || pendingClear) {
      // Captured before swapLabelLists, which resets pendingClear when a rebuild was requested.
      final boolean isClearingVisibility = pendingClear;

      swapLabelLists();

      for (int i = 0, count = incomingLabels.size(); i < count; i++) {
        BatchBuffer label = incomingLabels.get(i);
        if (label != null) {
          if (!isClearingVisibility || (label.isVisible(viewState) && !isSuppressed(label))) {
            // A label that passed is kept unless another label occludes it.
            if (!isOccluded(label)) {
              addLabel(label);
              continue;
            }
          }

          // Labels that fail any check are released, not kept.
          label.release(target);
        }
      }

      incomingLabels.clear();
      incomingTopIndex = -1;
      pendingSwap = false;
      pendingClear = false;
    }

    labelsReady = runLabelerLoop(endTime);
  }

  /**
   * Only a different instance, compared by reference, triggers a rebuild.
   */
  public final void setStyle(LabelStyle newStyle) {
    if (newStyle != style) {
      this.style = newStyle;
      this.needsRebuild = true;
    }
  }

  /**
   * Releases the label at slot i, nulls the slot and drops its key. If it was the top label, the
   * remaining visible labels are rescanned for the lowest z-index, with the first slot winning
   * ties, and the index is left at -1 if none qualifies.
   */
  private final void removeLabel(int i) {
    BatchBuffer label = activeLabels.get(i);

    // Uses the same visibility test as the increment in addLabel.
    if (isLabelVisible(label)) {
      --labelCount;
    }

    label.release(target);

    // The slot is nulled instead of removed so that indices in labelIndexByKey, topLabelIndex and
    // the loops over activeLabels in progress stay valid.
    activeLabels.set(i, null);
    labelIndexByKey.remove(label.getKey());
    if (i == topLabelIndex) {
      topLabelIndex = -1;
      int minZIndex = Integer.MAX_VALUE;
      for (int j = 0; j < activeLabels.size(); ++j) {
        BatchBuffer candidate = activeLabels.get(j);
        if (candidate != null && candidate.getZIndex() < minZIndex && isLabelVisible(candidate)) {
          minZIndex = candidate.getZIndex();
          topLabelIndex = j;
        }
      }
    }
  }

  /**
   * Enabling clears the text and bitmap caches; disabling only trims the text cache.
   */
  public final void setEnabled(boolean enabled) {
    if (enabled) {
      labelSizing.clear();
      bitmapCache.clear();
    } else {
      labelSizing.trim();
    }
  }

  /**
   * Re-prepares each placed label with the camera from the last startLabeling. A label is kept
   * only if preparation succeeds and its footprint bounds meet the expanded visible region; the
   * rest are released. Visibility, suppression and occlusion are left to the next update.
   */
  public final void onViewChanged(VisibleRegion viewState) {
    this.viewState = viewState;
    swapLabelLists();

    final ExpandedRegion expandedVisibleTiles = viewState.getExpanded();

    for (int i = 0, count = incomingLabels.size(); i < count; i++) {
      BatchBuffer label = incomingLabels.get(i);
      if (label != null) {
        if (!label.prepare(this.viewport, this.target)
            || !expandedVisibleTiles.intersects(label.getFootprint().getBounds())) {
          label.release(this.target);
        } else {
          addLabel(label);
        }
      }
    }

    incomingLabels.clear();
    incomingTopIndex = -1;
    pendingSwap = true;
    pendingClear = true;
    labelsReady = false;
  }

  /**
   * Tests a label against each placed label and also evicts the placed labels it beats, so a call
   * can remove labels even when it finally returns true. For example, a non-sticky label of
   * z-index 5 removes an overlapping non-sticky label of z-index 3, but it is occluded by one of
   * z-index 5 or more, or by any overlapping sticky label.
   */
  private final boolean isOccluded(BatchBuffer labelToCheck) {
    final int zIndex = labelToCheck.getZIndex();
    final int labelIsSticky = labelToCheck.isSticky() ? 1 : 0;
    final Footprint tileGroup = labelToCheck.getFootprint();
    final BoundingBox position = tileGroup.getBounds();

    for (int i = 0, count = activeLabels.size(); i < count; i++) {
      BatchBuffer labelToCompare = activeLabels.get(i);
      if (labelToCompare == null) {
        continue;
      }

      FeatureId labelToCheckSourceLineString = labelToCheck.getFeature().getId();
      FeatureId labelToCompareSourceLineString = labelToCompare.getFeature().getId();

      // The same-line rule applies only when both ids are non-null, equal LineFeatureIds other
      // than FeatureId.NONE; equal minimum zooms fall through to the overlap test.
      boolean shouldPick =
          (labelToCheckSourceLineString != null
          && labelToCompareSourceLineString != null
          && labelToCheckSourceLineString instanceof LineFeatureId
          && labelToCompareSourceLineString instanceof LineFeatureId
          && !FeatureId.NONE.equals(labelToCheckSourceLineString)
          && labelToCheckSourceLineString.equals(labelToCompareSourceLineString));

      // Of two labels for the same line, the one with the higher minimum zoom wins.
      if (shouldPick) {
        if (labelToCheck.getMinZoom() > labelToCompare.getMinZoom()) {
          removeLabel(i);
          continue;
        } else if (labelToCheck.getMinZoom() < labelToCompare.getMinZoom()) {
          return true;
        }
      }

      final Footprint tile2 = labelToCompare.getFootprint();
      final BoundingBox position2 = tile2.getBounds();
      // The bounding-box test runs first; only intersecting boxes get the footprint overlap test.
      if (!position2.intersects(position) || !tile2.overlaps(tileGroup)) {
        continue;
      }
      // Sticky labels win over others; otherwise the lower z-index loses.
      final int foundIsSticky = labelToCompare.isSticky() ? 1 : 0;
      if (labelIsSticky < foundIsSticky) {
        return true;
      }
      if (labelIsSticky == foundIsSticky && zIndex <= labelToCompare.getZIndex()) {
        return true;
      }

      // At this point the checked label wins: either it is sticky and the other is not, or both
      // match in stickiness and it has the higher z-index.
      removeLabel(i);
    }
    return false;
  }

  /**
   * A label is suppressed when its source's exclusion area covers its footprint; with no areas
   * configured, nothing is suppressed.
   */
  private final boolean isSuppressed(BatchBuffer labelToCheck) {
    ExclusionArea exclusionZones = getSourceFor(labelToCheck.getSource());
    if (exclusionZones != null) {
      return exclusionZones.covers(labelToCheck.getFootprint());
    }
    return false;
  }

  /**
   * True when the feature's tile is at the zoom passed to startLabeling and that zoom is below the
   * tile scheme's minimum; such features skip the maximum-zoom cull.
   */
  private final boolean isRepeatedLine(PointFeature labelPrototype) {
    final boolean originalPassesVisibilityTestAtTargetZoom =
        labelPrototype.getTile().getZoom() == this.zoom;
    return originalPassesVisibilityTestAtTargetZoom && this.belowMinZoom;
  }

  public final void setOpacity(int alpha) {
    if (activeLabels != null) {
      for (BatchBuffer label : activeLabels) {
        if (label != null) {
          label.setAlpha(alpha);
        }
      }
    }
  }

  /**
   * Starts a labeling pass. It stores the inputs, builds the exclusion areas and the label budget,
   * re-checks the previous pass's labels, rebuilds from their features those that no longer fit,
   * and then runs runLabelerLoop under a budget of 20 Clock.now() units.
   */
  public final void startLabeling(Camera viewport, VisibleRegion viewState,
      int zoom, Iterator<Feature> featureIterator, LabelCandidateQueue tileIterator,
      Set<FeatureId> includedFeatures, Set<LabelSource> visibleKeys,
      Map<LabelSource, ExclusionArea> labelSources, int viewWidth,
      TileParams tileDimensions) {
    long deadline = Clock.now() + 20;
    this.viewport = viewport;
    this.featureIterator = featureIterator;
    this.tileIterator = tileIterator;
    this.viewState = viewState;
    this.zoom = zoom;
    this.visibleKeys = visibleKeys;
    this.labelTable = new LineClipper(viewState.getClipArea());
    this.labelSources.clear();
    // Each source's area is added to every other entry. With sources A, B and C, DEFAULT_KEY
    // collects the areas of A, B and C (count 3) and A collects those of B and C (count 2), so a
    // label is suppressed only by the areas of other sources.
    if (!labelSources.isEmpty()) {
      int countedSectionsCount = labelSources.size();
      this.labelSources.put(
          DEFAULT_KEY, new CountedExclusionArea(countedSectionsCount));
      for (LabelSource source : labelSources.keySet()) {
        this.labelSources.put(source, new CountedExclusionArea(countedSectionsCount - 1));
      }
      for (LabelSource source : labelSources.keySet()) {
        ExclusionArea counter = labelSources.get(source);
        for (LabelSource reverseSource : this.labelSources.keySet()) {
          if (!reverseSource.equals(source)) {
            CountedExclusionArea countedSections =
                (CountedExclusionArea) this.labelSources.get(reverseSource);
            countedSections.addArea(counter);
          }
        }
      }
    }

    float viewportHeight = viewport.getDensity();
    // Screen area in density-independent units; for example, 1080 by 1920 at density 3 gives
    // 230400.
    float viewportDensity = (viewport.getWidth() * viewport.getHeight())
                            / (viewportHeight * viewportHeight);
    int maxLabelCount;
    // Above 200000 the budget grows by one per 10000 units beyond 44, which matches the lower
    // branch's 44 at exactly 200000. For example, 230400 gives 44 + 3.04, truncated to 47, and
    // 170000 gives 37.
    if (viewportDensity > 200000.0f) {
      maxLabelCount = (int) (((viewportDensity - 200000.0f) * 0.0001f) + 44.0f);
    } else {
      maxLabelCount = (int) (viewportDensity * 0.00022f);
    }
    if (maxLabelCount != this.maxLabelCount) {
      this.maxLabelCount = maxLabelCount;
      // The text cache is sized to twice the label budget and resized only when the budget
      // changes.
      this.labelSizing.setCapacity((maxLabelCount * 2));
    }
    minLabelSize = viewport.getDensity() * viewport.getDensity() * 200;

    // Moves the last pass's labels into incomingLabels for the checks below.
    swapLabelLists();
    pendingLabels.clear();
    pendingIterator = null;

    int fullLabelCount = incomingLabels.size();
    List<BatchBuffer> secondPassLabels = new ArrayList<BatchBuffer>(fullLabelCount);

    viewScale = viewport.getLabelZoom();
    final ZoomRange tileDim =
        tileProvider.getTileScheme().getZoomRange(viewport.getTarget(), tileDimensions);
    // True when the requested zoom is under the tile scheme's minimum for the camera target;
    // isRepeatedLine and line text sizing read it.
    belowMinZoom = zoom < tileDim.getMinZoom();
    for (int i = 0; i < fullLabelCount; ++i) {
      BatchBuffer labelPrototype = incomingLabels.get(i);
      if (labelPrototype == null) {
        continue;
      }

      // Labels of features in the given set are dropped.
      if (includedFeatures.contains(labelPrototype.getFeature().getId())) {
        labelPrototype.release(this.target);
        continue;
      }

      // Culls labels below their minimum label zoom and labels whose source is no longer allowed.
      if (viewScale < labelPrototype.getMinZoom() ||
          !isKeyAllowed(labelPrototype.getSource())) {
        labelPrototype.release(this.target);
        continue;
      }

      boolean isLineWithCorrectTilesAtCulledZoom = false;
      if (labelPrototype.getFeature() instanceof PointFeature) {
        PointFeature labelPrototypePathLabel =
            (PointFeature) labelPrototype.getFeature();
        isLineWithCorrectTilesAtCulledZoom = isRepeatedLine(labelPrototypePathLabel);
      }

      // A maximum zoom of 0 or less means there is no upper limit here.
      if (!isLineWithCorrectTilesAtCulledZoom &&
          labelPrototype.getMaxZoom() > 0 &&
          viewScale >= labelPrototype.getMaxZoom()) {
        labelPrototype.release(this.target);
        continue;
      }

      // Uppercase styles keep a label whose bounds merely intersect the view; other styles require
      // isVisible.
      final boolean labelIsVisibleWithoutOcclusionCheck =
          labelPrototype.prepare(viewport, this.target)
          && (style.uppercase
              ? viewState.intersects(labelPrototype.getFootprint().getBounds())
              : labelPrototype.isVisible(viewState))
          && !isSuppressed(labelPrototype);

      if (labelIsVisibleWithoutOcclusionCheck) {
        if (!isOccluded(labelPrototype)) {
          addLabel(labelPrototype);
        } else {
          labelPrototype.release(this.target);
        }
      } else {
        // The label can't be kept as it is; rebuild it from its feature below.
        secondPassLabels.add(labelPrototype);
        labelPrototype.release(this.target);
      }
    }

    // Rebuilt labels are placed with fade-in off; tryAddLabel inside addFeature still runs the
    // suppression and occlusion tests.
    for (int i = 0, count = secondPassLabels.size(); i < count; i++) {
      final BatchBuffer labelPrototype = secondPassLabels.get(i);
      addFeature(labelPrototype.getFeature(), labelPrototype.getSource(),
          labelPrototype.isSticky(), false /* checkOcclusion */);
    }

    // Reset so that runLabelerLoop's precondition of an empty incoming list holds.
    incomingLabels.clear();
    incomingTopIndex = -1;
    pendingSwap = false;
    pendingClear = false;

    labelsReady = runLabelerLoop(deadline);
  }

  /**
   * Returns null when no sources are configured; a null or unknown source maps to DEFAULT_KEY's
   * area, which holds the area of every configured source.
   */
  private final ExclusionArea getSourceFor(LabelSource source) {
    if (labelSources.isEmpty()) {
      return null;
    }

    // Treat labels without a source as default source
    if (source == null) {
      source = DEFAULT_KEY;
    }

    // If we don't recognize the specified source, fall back to default
    ExclusionArea result = labelSources.get(source);
    if (result == null) {
      result = labelSources.get(DEFAULT_KEY);
    }
    return result;
  }

  /**
   * Estimates a feature's label width by type code: 8 and 11 take the widest text of a
   * PolygonFeature, 7 sums a PointFeature's primary and secondary text, 2 takes the widest text of
   * a LineFeature, and 3, 4, 5 and any other code give 0.
   */
  static int measureFeature(final Feature feature) {
    int minWidth = 0;
    switch (feature.getType()) {
      case 8:
      case 11: {
          PolygonFeature polygonLabel = (PolygonFeature) feature;
          for (int i = 0, count = polygonLabel.getTextCount(); i < count; i++) {
            minWidth = Math.max(minWidth,
                measureTextExtent(polygonLabel.getText(i), polygonLabel.getStyle()));
          }
          return minWidth;
        }

      case 7: {
          PointFeature pathLabel = (PointFeature) feature;
          return measureTextExtent(pathLabel.getPrimaryText(), pathLabel.getStyle())
              + measureTextExtent(pathLabel.getSecondaryText(), pathLabel.getStyle());
        }

      case 3:
      case 4:
      case 5: {
          return 0;
        }

      case 2: {
          LineFeature articleLabel = (LineFeature) feature;
          int maximumWidth = 0;
          for (int i = 0, count = articleLabel.getTextCount(); i < count; i++) {
            maximumWidth = Math.max(
                maximumWidth, measureTextExtent(articleLabel.getText(i), articleLabel.getStyle()));
          }
          return maximumWidth;
        }

      default:
        return minWidth;
    }
  }

  /**
   * For each part, adds text size times character count, plus 8 per icon and the part's padding.
   * The size comes from the part's style, else the feature style, else 10; for example, a
   * 7-character part at 10 plus a part with an icon and padding 3 gives 70 + 8 + 3 = 81.
   */
  private static int measureTextExtent(LabelText text, FeatureStyle labelStyle) {
    if (text == null) {
      return 0;
    }
    int defaultLabelSize = labelStyle == null || !labelStyle.hasTextStyle()
        ? 10
        : labelStyle.getTextStyle().getSize();
    int minWidth = 0;
    for (int i = 0, count = text.getPartCount(); i < count; i++) {
      TextPart part = text.getPart(i);

      if (part.hasText()) {
        int textSize = defaultLabelSize;
        if (part.hasStyle()) {
          FeatureStyle labelStyleOverride = part.getStyle();
          if (labelStyleOverride.hasTextStyle()) {
            textSize = labelStyleOverride.getTextStyle().getSize();
          }
        }

        minWidth += textSize * part.getText().length();
      }

      if (part.hasIcon()) {
        minWidth += 8;
      }

      if (part.hasPadding()) {
        minWidth += part.getPadding();
      }
    }
    return minWidth;
  }

  /**
   * Key that stands in for labels without a source.
   */
  private static final LabelSource DEFAULT_KEY = new LabelSource();

  /**
   * Places labels from featureIterator, with no time check, and then from tileIterator one
   * priority group at a time. It stops when candidates run out, when the remaining ones cannot
   * beat the top label, or when Clock.now() reaches endTime. Returns true only when time ran out
   * with work left, and false when finished or after a runtime exception.
   */
  private final boolean runLabelerLoop(final long endTime) {
    try {
      // Labels carried over must have been kept or released before placing new ones.
      if (incomingLabels.size() > 0) {
        throw new IllegalStateException("Cannot run labeler loop until all "
            + "previous labels have either been copied into new label table or destroyed.");
      }

      while (featureIterator != null &&
             featureIterator.hasNext() &&
             labelCount < maxLabelCount) {
        addFeature(featureIterator.next(), null, true /* inView */,
            true /* checkOcclusion */);
      }

      int labelsAddedIteration = 0;
      while ((pendingIterator != null || tileIterator.hasNext())) {
        // Continues while under budget, or while the next group's priority is at least the top
        // label's z-index, since such a candidate may displace it.
        if (labelCount < maxLabelCount
            || (tileIterator.hasNext() && activeLabels.get(topLabelIndex).getZIndex()
                <= tileIterator.peek().getPriority())) {
          // Latency check
          if (labelsAddedIteration > 0) {
            long time = Clock.now();
            if (time >= endTime) {
              return true;
            }
          }

          if (pendingIterator == null) {
            // Take all candidates of the next priority and sort them.
            LabelCandidate currentElement = tileIterator.poll();
            pendingLabels.add(currentElement);
            while (tileIterator.hasNext()
                && tileIterator.peek().getPriority() == currentElement.getPriority()) {
              currentElement = tileIterator.poll();
              pendingLabels.add(currentElement);
            }
            // Within a group, labelOrder decides the order in which candidates are tried.
            Collections.sort(pendingLabels, labelOrder);
            pendingIterator = pendingLabels.listIterator();
          }
          while (pendingIterator.hasNext()) {
            // Latency check
            if (labelsAddedIteration++ > 0) {
              // The first candidate of a call is never time-checked, so each call makes progress
              // even after the deadline.
              long time = Clock.now();
              if (time >= endTime) {
                return true;
              }
            }

            LabelCandidate pendingLabel =
                pendingIterator.next();
            // When full, stops this group once the top label's z-index is at least the candidate's
            // priority; the rest of the group is discarded by the clear below.
            if (labelCount >= maxLabelCount
                && activeLabels.get(topLabelIndex).getZIndex() >= pendingLabel.getPriority()) {
              break;
            }

            addFeature(pendingLabel.getFeature(), pendingLabel.getSource(), false, true);
            // Evicts the lowest z-index label once over budget. For example, with a budget of 40
            // and a top z-index of 3, adding a priority-5 candidate makes 41 and the z-index-3
            // label is removed.
            if (labelCount > maxLabelCount) {
              removeLabel(topLabelIndex);
            }
          }
          pendingLabels.clear();
          pendingIterator = null;
        } else {
          break;
        }
      }
      return false;
    } catch (RuntimeException e) {
      // Placement stops on any runtime failure.
    }
    return false;
  }

  /**
   * Builds a label for a line, polygon or point feature and hands it to tryAddLabel;
   * checkOcclusion only controls whether a placed label fades in. Features whose source is not
   * allowed or that lie outside the view produce nothing.
   */
  private final void addFeature(
      Feature feature, LabelSource source, boolean inView, boolean checkOcclusion) {
    if (!isKeyAllowed(source)) {
      return;
    }

    BatchBuffer batchBuffer = null;
    if (feature instanceof LineFeature) {
      LineFeature articlePrototype = (LineFeature) feature;
      Polyline line = articlePrototype.getLine();
      final BoundingBox labelPosition = line.getBounds();
      if (!viewState.intersects(labelPosition)) {
        return;
      }

      Polyline bestLine = findBestSource(line);
      // The visible piece must be longer than 40 times pixel size times density; shorter pieces
      // get no label.
      if (bestLine != null
          && bestLine.getLength() > this.viewport.getPixelSize() * this.viewport.getDensity() * 40.0f) {

        // One label for each text of the line.
        for (int i = 0, count = articlePrototype.getTextCount(); i < count; i++) {
          // Both anchors come from the same best piece, so each text of the line gets the same
          // pair of points.
          final Point2D anchor = bestLine.pointAt(0.7f);
          final Point2D anchorEnd = bestLine.pointAt(0.3f);

          // Try a bitmap label first.
          batchBuffer = BitmapLabel.createLineLabel(
              articlePrototype, i, source,
              new Point3D(anchor.getX(), anchor.getY(), 0),
              new Point3D(anchorEnd.getX(), anchorEnd.getY(), 0),
              inView, style, viewport, bitmapCache);

          if (batchBuffer == null) {
            // Otherwise build a text label sized from the style and the zoom.
            float scaledTextSize = style.labelHeight;
            // For example, with the DEFAULT style at density 2, zoom 16 gives 18 + 1.5 = 19.5,
            // scaled to 39, while zoom 14 uses labelHeight 12, scaled to 24.
            final float zoomUpdateStart = this.viewport.getZoom() - 14.5f;

            if (zoomUpdateStart > 0) {
              scaledTextSize = style.labelWidth;

              if (!this.belowMinZoom) {
                scaledTextSize += zoomUpdateStart;
              }
            }

            // Scale to the screen density.
            scaledTextSize *= this.viewport.getDensity();

            int expandWidth = 0;
            if (style.bold) {
              expandWidth = 10;
            }
            batchBuffer = TextLabel.createLineLabel(
                articlePrototype, source, articlePrototype.getText(i), bestLine,
                expandWidth, inView, scaledTextSize, style.paddingX,
                style.labelColor,
                this.viewport, this.labelSizing, style.underline);
          }
          if (tryAddLabel(batchBuffer) && checkOcclusion) {
            batchBuffer.setFadeIn(true);
          }
        }
      }
    } else if (feature instanceof PolygonFeature) {
      final PolygonFeature labelPrototype = (PolygonFeature) feature;
      if (labelPrototype.getTextCount() == 0) {
        return;
      }

      final Polyline polyLine = labelPrototype.getLine();
      final BoundingBox labelPosition = polyLine.getBounds();
      if (!viewState.intersects(labelPosition)) {
        return;
      }

      Polyline labelLine = findBestSource(polyLine);
      if (labelLine != null) {
        // Only the first text is labeled; with no visible piece, batchBuffer stays null and
        // tryAddLabel returns false.
        float shadowTextSize = BatchBuffer.computeTextSize(labelPrototype.getStyle(),
            style.shadowScale, style.shadowMinSize, style.shadowMaxSize,
            viewport.getDensity());
        batchBuffer = TextLabel.createPolygonLabel(labelPrototype, source,
            labelPrototype.getText(0), labelLine, inView, shadowTextSize,
            style.shadowColor, style.paddingX, this.viewport, this.labelSizing,
            this.style.underline);
      }

      if (tryAddLabel(batchBuffer) && checkOcclusion) {
        batchBuffer.setFadeIn(true);
      }
    } else if (feature instanceof PointFeature) {
      final PointFeature path = (PointFeature) feature;

      // Only the first anchor decides visibility; it is copied into the shared scratch point.
      final Point3D anchor = path.getAnchors()[0].getPosition();
      scratchPoint.set(anchor);

      boolean isVisible = viewState.contains(scratchPoint);
      if (isVisible) {
        final ExclusionArea exclusionZones = getSourceFor(source);
        isVisible = (exclusionZones != null) ? !exclusionZones.containsPoint(scratchPoint) : true;
      }
      // A maximum zoom of -1 disables the upper cull, and repeated features skip that cull.
      if (isVisible && path.getMinZoom() <= this.viewScale && !(
        path.getMaxZoom() > -1
        && path.getMaxZoom() <= this.viewScale
        && !isRepeatedLine(path))) {
        batchBuffer = BitmapLabel.createPointLabel(path, source, inView, this.viewport,
            this.bitmapCache, this.labelSizing, this.style);
      }
      if (tryAddLabel(batchBuffer) && checkOcclusion) {
        batchBuffer.setFadeIn(true);
      }
    }
  }

  /**
   * Clips the line to the view's clip area and returns the longest piece, or null when nothing
   * remains; among equal lengths, the earliest piece wins.
   */
  private final Polyline findBestSource(final Polyline line) {
    final ArrayList<Polyline> candidates = new ArrayList<Polyline>();

    labelTable.clip(line, candidates);

    int count = candidates.size();
    if (count == 0) {
      return null;
    }
    if (count == 1) {
      return candidates.get(0);
    }
    Polyline bestCandidate = candidates.get(0);
    float score = bestCandidate.getLength();
    for (int i = 1; i < count; i++) {
      float candidateScore = candidates.get(i).getLength();
      if (candidateScore > score) {
        bestCandidate = candidates.get(i);
        score = candidateScore;
      }
    }
    return bestCandidate;
  }

  /**
   * Resolves key clashes as described below, then tries the label's placements in turn until one
   * is neither suppressed nor occluded, and releases the label if none is. Occlusion checks along
   * the way may already evict placed labels.
   */
  private boolean tryAddLabel(final BatchBuffer batchBuffer) {
    if (batchBuffer == null) {
      return false;
    }
    if (labelIndexByKey.containsKey(batchBuffer.getKey())) {
      final int index = labelIndexByKey.get(batchBuffer.getKey());
      final BatchBuffer oldBatchBufferThunk = activeLabels.get(index);
      // A label with this key is already placed; only a preferred bitmap label replaces a
      // bitmap label that is not.
      if (oldBatchBufferThunk == null || !(
        oldBatchBufferThunk instanceof BitmapLabel
        && batchBuffer instanceof BitmapLabel
        && ((BitmapLabel) batchBuffer).isPreferred()
        && !((BitmapLabel) oldBatchBufferThunk).isPreferred())) {
        batchBuffer.release(this.target);
        return false;
      }
      // The old label is removed first, so the key then maps to the new slot.
      removeLabel(index);
    }

    batchBuffer.prepare(this.viewport, this.target);

    boolean passedTest = false;
    if (!this.isSuppressed(batchBuffer) && !this.isOccluded(batchBuffer)) {
      passedTest = true;
    }

    // Try further placements until one is neither suppressed nor occluded.
    while (!passedTest && batchBuffer.nextPlacement(this.viewport, this.target)) {
      if (this.isSuppressed(batchBuffer) || this.isOccluded(batchBuffer)) {
        continue;
      }
      passedTest = true;
      break;
    }

    if (!passedTest) {
      batchBuffer.release(this.target);
      return false;
    }

    this.addLabel(batchBuffer);
    return true;
  }

  /**
   * visibleKeys is set by startLabeling, which must run before this is called with a non-null
   * source.
   */
  private final boolean isKeyAllowed(LabelSource key) {
    return key == null || visibleKeys.contains(key);
  }
}
