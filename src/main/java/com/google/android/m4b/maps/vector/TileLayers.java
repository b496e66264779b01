/*
 * Turns one map tile's data into the drawable layers for that tile and answers the renderer's
 * per-pass questions about them. create walks the tile's feature cursor once and sorts each
 * feature into text, shape, area, point, icon, mesh, marker or extruded layers. A second pass by
 * index collects labeled features and feature groups into a draw list, which is then sorted. The
 * renderer calls getLayerMask to learn which passes have content, then prepare and draw with a
 * pass id that selects the layer families to draw under the tile's cached transform. The other
 * methods walk every non-null layer array to free resources, sum sizes or collect names, and
 * scheduleExpiry sets the stale window that isDue and isExpired test.
 */
package com.google.android.m4b.maps.vector;

import android.os.SystemClock;

import com.google.android.m4b.maps.camera.Camera;
import com.google.android.m4b.maps.clock.Clock;
import com.google.android.m4b.maps.debug.DebugFlags;
import com.google.android.m4b.maps.geometry.TileBounds;
import com.google.android.m4b.maps.geometry.WorldPoint;
import com.google.android.m4b.maps.gl.DrawContext;
import com.google.android.m4b.maps.indoor.IndoorState;
import com.google.android.m4b.maps.model.Feature;
import com.google.android.m4b.maps.model.FeatureCursor;
import com.google.android.m4b.maps.model.FeatureGroup;
import com.google.android.m4b.maps.model.FeatureId;
import com.google.android.m4b.maps.model.IndexedVectorTile;
import com.google.android.m4b.maps.model.IndoorBuilding;
import com.google.android.m4b.maps.model.IndoorId;
import com.google.android.m4b.maps.model.IndoorLevel;
import com.google.android.m4b.maps.model.IndoorParameter;
import com.google.android.m4b.maps.model.LabeledFeature;
import com.google.android.m4b.maps.model.MeshFeature;
import com.google.android.m4b.maps.model.ParameterType;
import com.google.android.m4b.maps.model.TileData;
import com.google.android.m4b.maps.model.TileKey;
import com.google.android.m4b.maps.model.VectorTile;
import com.google.android.m4b.maps.model.ZoomTable;
import com.google.android.m4b.maps.render.FeatureTypeFilter;
import com.google.android.m4b.maps.render.RenderContext;
import com.google.android.m4b.maps.stroke.DrawableSink;
import com.google.android.m4b.maps.stroke.GlResource;
import com.google.android.m4b.maps.stroke.PassType;
import com.google.android.m4b.maps.stroke.RenderPass;
import com.google.android.m4b.maps.stroke.TileTransforms;
import com.google.android.m4b.maps.stroke.ZoomScaling;
import com.google.android.m4b.maps.style.StyleState;
import com.google.android.m4b.maps.style.StyledFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public final class TileLayers implements Overlay {

  /**
   * Six label styles for indoor tiles, chosen in create by the sign of the indoor level's ordinal
   * and the tile key's zoom. The three POSITIVE styles serve levels with ordinal above zero and
   * the three NEGATIVE styles serve levels below zero.
   */
  private static final LabelStyle STYLE_FAR_POSITIVE =
      new LabelStyle(0.0f, 120.0f, false, -48.0f, 48.0f, true, 0.0f, 0x6FFFFFFF);
  private static final LabelStyle STYLE_MID_POSITIVE =
      new LabelStyle(0.0f, 60.0f, false, -24.0f, 24.0f, true, 0.0f, 0x6FFFFFFF);
  private static final LabelStyle STYLE_NEAR_POSITIVE =
      new LabelStyle(0.0f, 30.0f, false, -6.0f, 6.0f, true, 0.0f, 0x6FFFFFFF);
  private static final LabelStyle STYLE_FAR_NEGATIVE =
      new LabelStyle(48.0f, 120.0f, true, -0.0f, 0.0f, false, 0.0f, 0xCCFFFFFF);
  private static final LabelStyle STYLE_MID_NEGATIVE =
      new LabelStyle(24.0f, 60.0f, true, -0.0f, 0.0f, false, 0.0f, 0xCCFFFFFF);
  private static final LabelStyle STYLE_NEAR_NEGATIVE =
      new LabelStyle(16.0f, 40.0f, true, -0.0f, 0.0f, false, 0.0f, 0xCCFFFFFF);

  public static final FeatureTypeFilter ALL_TYPES = FeatureTypeFilter.ALL;

  /**
   * Each layer array stays null when create found no features of that kind. Every method
   * null-checks these arrays, and a null array also drops that kind from getLayerMask and from the
   * visibility test in draw.
   */
  private TextLayer[] textLayers;
  private ShapeLayer[] shapeLayers;
  private ShapeLayer[] areaLayers;
  private PointLayer[] pointLayers;
  private PointLayer[] iconLayers;
  /**
   * Indexed as [page][layer]. create adds exactly one page, the base list, and builds the array
   * only when that page is non-empty.
   */
  private MeshLayer[][] meshLayers;
  private MarkerLayer[] markerLayers;
  private ExtrudedLayer[] extrudedLayers;
  private AuxiliaryLayer auxiliaryLayer;
  private final TileKey owner;
  private int priority;
  /**
   * Tile transform filled by TileTransforms.computeTransform and reused by every draw while the
   * camera version stays equal to lastStateId.
   */
  private float[] transform = new float[4];
  private long lastStateId = 0;
  private final TileBounds tileBounds;
  private ZoomTable zoomTable;
  private int tileState;
  private ArrayList<StyledFeature> drawList = new ArrayList<StyledFeature>();
  /**
   * The draw list's memory size, where -1 means it must be recomputed. getMemoryFootprint fills it
   * and applyStyleState resets it.
   */
  private volatile int cachedSize = -1;
  private StyleState styleState = null;
  /**
   * Ids taken from an IndexedVectorTile. They are handed out once by drainFeatureIds and are null
   * afterwards or for other tile types.
   */
  private Set<FeatureId> featureIds;
  private final RenderContext renderContext_;
  /**
   * Null until the first draw decides visibility or deleteResources forces false. Null counts as
   * visible in isVisible.
   */
  private Boolean visibleCache = null;
  /**
   * Both stale times are -1 until scheduleExpiry accepts a non-negative start time, and -1
   * disables isDue and isExpired.
   */
  private long staleStart = -1;
  private long staleDeadline = -1;
  /**
   * Layer names gathered from the tile's layer list and from the names of feature groups, reported
   * by collectNames.
   */
  private final HashSet<String> layerNames_;

  /**
   * Instances come only from create. The bounds are taken from the owner key once and are used for
   * the transform and the zoom scaling.
   */
  private TileLayers(TileKey owner, RenderContext renderContext) {
    this.owner = owner;
    renderContext_ = renderContext;
    tileBounds = this.owner.getBounds();
    layerNames_ = new HashSet<String>();
  }

  /**
   * Creates a new TileLayers object, holding all the types of layer contained in a single map
   * tile.
   *
   * @param factory the contents of the map tile
   * @param types the set of feature types to be retained
   * @param drawContext a graphics context
   * @param renderContext supplies the zoom scaling of feature groups
   * @return the TileLayers object which holds the contents of the map tile
   */
  public static TileLayers create(TileData factory, FeatureTypeFilter types, DrawContext drawContext,
                                  RenderContext renderContext) {
    // A factory that is not a VectorTile yields an instance with every layer array null, priority
    // 0 and an empty draw list, so addDrawables returns false.
    TileKey tileOwner = factory.getKey();
    TileLayers layers = new TileLayers(tileOwner, renderContext);
    if (factory instanceof VectorTile) {
      VectorTile data = (VectorTile) factory;
      layers.priority = data.getPriority();
      for (String layerName : data.getLayerNames()) {
        layers.layerNames_.add(layerName);
      }
      layers.zoomTable = data.getZoomTable();
      layers.tileState = data.getTileState();
      // The same name table is passed to every layer builder. Later, group name indices are looked
      // up in it, and indices outside its bounds are skipped.
      String[] layerNames = data.getNameTable();
      final ArrayList<TextLayer> textLayers = new ArrayList<TextLayer>();
      final ArrayList<ShapeLayer> shapeLayers = new ArrayList<ShapeLayer>();
      final ArrayList<List<MeshLayer>> meshLayers = new ArrayList<List<MeshLayer>>();
      List<MeshLayer> baseLayers = new ArrayList<MeshLayer>();
      final ArrayList<ShapeLayer> areaLayers = new ArrayList<ShapeLayer>();
      final ArrayList<MarkerLayer> markerLayers = new ArrayList<MarkerLayer>();
      final ArrayList<ExtrudedLayer> extrudedLayers = new ArrayList<ExtrudedLayer>();

      // Two point builders split point features at the basemap boundary. Features seen while
      // renderBasemap is true go to pointLayers and later ones go to iconLayers.
      PointLayerBuilder pointLayers = new PointLayerBuilder(layers.owner, layerNames);
      PointLayerBuilder iconLayers = new PointLayerBuilder(layers.owner, layerNames);
      meshLayers.add(baseLayers);

      // The style stays null unless every lookup succeeds: indoor parameter, IndoorState instance,
      // building and level. A level ordinal of 0 also gives null. Example: ordinal 2 at key zoom
      // 17 fails the 18.5 test, passes the 16.5 test and gets STYLE_MID_POSITIVE.
      final LabelStyle indoorSourceLabelStyle;
      final IndoorParameter indoorFeature =
          (IndoorParameter) data.getKey().getParameter(ParameterType.INDOOR);
      if (indoorFeature != null) {
        IndoorId indoorRegionId = indoorFeature.getBuildingId();
        IndoorState indoors = IndoorState.getInstance();
        if (indoors != null) {
          IndoorBuilding indoorBuilding = indoors.getBuilding(indoorRegionId);
          if (indoorBuilding != null) {
            IndoorLevel indoorLevelFeature = indoorBuilding
                .getLevel(indoorRegionId);
            if (indoorLevelFeature != null) {
              if (indoorLevelFeature.getOrdinal() > 0) {
                if (data.getKey().getZoom() > 18.5f) {
                  indoorSourceLabelStyle = STYLE_NEAR_POSITIVE;
                } else if (data.getKey().getZoom() > 16.5f) {
                  indoorSourceLabelStyle = STYLE_MID_POSITIVE;
                } else {
                  indoorSourceLabelStyle = STYLE_FAR_POSITIVE;
                }
              } else if (indoorLevelFeature.getOrdinal() < 0) {
                if (data.getKey().getZoom() > 18.5f) {
                  indoorSourceLabelStyle = STYLE_NEAR_NEGATIVE;
                } else if (data.getKey().getZoom() > 16.5f) {
                  indoorSourceLabelStyle = STYLE_MID_NEGATIVE;
                } else {
                  indoorSourceLabelStyle = STYLE_FAR_NEGATIVE;
                }
              } else {
                indoorSourceLabelStyle = null;
              }
            } else {
              indoorSourceLabelStyle = null;
            }
          } else {
            indoorSourceLabelStyle = null;
          }
        } else {
          indoorSourceLabelStyle = null;
        }
      } else {
        indoorSourceLabelStyle = null;
      }
      // Once this flag turns false it stays false for the rest of the cursor walk, so the split is
      // decided by cursor order.
      boolean renderBasemap = true;
      FeatureCursor features = data.getFeatureCursor();
      // Timestamp of the last yield, used to hand the CPU back periodically during long tiles.
      long nextCheckTime = SystemClock.uptimeMillis();
      // peek leaves the feature in place, so each branch must consume it. Skipped types and the
      // default case call next() themselves, because without that the same feature would be peeked
      // forever.
      while (features.hasNext()) {
        Feature feature = features.peek();
        if (!types.contains(feature.getType())) {
          features.next();
          continue;
        }
        switch (feature.getType()) {
          // Mesh layers always go to the base page, whether they appear before or after the
          // covering mesh.
          case 2:
            {
              MeshLayer meshLayer =
                  MeshLayer.create(layers.owner, layerNames, features, drawContext);
              // Features after the first mesh that covers the tile go to the upper layers.
              if (renderBasemap && meshLayer.coversTile()) {
                renderBasemap = false;
              }
              baseLayers.add(meshLayer);
            }
            break;
          // The point builder on the same side of the basemap split as the polyline layer is
          // passed along with it.
          case 3:
            if (renderBasemap) {
              shapeLayers.add(PolylineLayer.create(layers.owner, layerNames, features,
                  pointLayers, indoorSourceLabelStyle, drawContext));
            } else {
              areaLayers.add(PolylineLayer.create(layers.owner, layerNames, features,
                  iconLayers, indoorSourceLabelStyle, drawContext));
            }
            break;
          case 4:
            {
              MarkerLayer markerLayer =
                  MarkerLayer.create(layers.owner, layerNames, features);
              markerLayers.add(markerLayer);
            }
            break;
          case 5:
            if (renderBasemap) {
              shapeLayers.add(SymbolLayer.create(layers.owner, layerNames, features,
                  drawContext));
            } else {
              areaLayers.add(SymbolLayer.create(layers.owner, layerNames, features,
                  drawContext));
            }
            break;
          case 6:
            {
              TextLayer textLayer = TextLayer.create(layers.owner, layerNames,
                                                     features, drawContext);
              textLayers.add(textLayer);
            }
            break;
          case 8:
            // Type 8 features are cast to LabeledFeature. Those that SymbolLayer accepts become
            // symbol layers on the current side of the split, and the rest accumulate in the
            // current point builder.
            if (SymbolLayer.isSymbolFeature((LabeledFeature) feature)) {
              if (renderBasemap) {
                shapeLayers.add(SymbolLayer.create(layers.owner, layerNames, features,
                    drawContext));
              } else {
                areaLayers.add(SymbolLayer.create(layers.owner, layerNames, features,
                    drawContext));
              }
            } else {
              if (renderBasemap) {
                pointLayers.add(features);
              } else {
                iconLayers.add(features);
              }
            }
            break;
          case 9:
            {
              ExtrudedLayer extrudedLayer =
                  ExtrudedLayer.create(layers.owner, layerNames, features);
              extrudedLayers.add(extrudedLayer);
            }
            break;
          default:
            features.next();
            break;
        }
        // Yields at most once per stretch of more than 10 ms. Example: if the last check was at
        // 1000 and now is 1012, the thread yields and the check time becomes 1012.
        long now = SystemClock.uptimeMillis();
        if (now - nextCheckTime > 10) {
          Thread.yield();
          nextCheckTime = now;
        }
      }

      // Lists that stayed empty leave their arrays null, which the rest of the class treats as
      // absent.
      if (textLayers.size() > 0) {
        layers.textLayers = textLayers.toArray(new TextLayer[textLayers.size()]);
      }
      if (shapeLayers.size() > 0) {
        layers.shapeLayers = shapeLayers.toArray(new ShapeLayer[shapeLayers.size()]);
      }
      if (meshLayers.get(0).size() > 0) {
        layers.meshLayers = new MeshLayer[meshLayers.size()][];
        for (int page = 0; page < layers.meshLayers.length; page++) {
          List<MeshLayer> pageLayers = meshLayers.get(page);
          layers.meshLayers[page] =
              pageLayers.toArray(new MeshLayer[pageLayers.size()]);
        }
      }
      if (areaLayers.size() > 0) {
        layers.areaLayers = areaLayers.toArray(new ShapeLayer[areaLayers.size()]);
      }
      if (markerLayers.size() > 0) {
        layers.markerLayers = markerLayers.toArray(new MarkerLayer[markerLayers.size()]);
      }
      if (extrudedLayers.size() > 0) {
        layers.extrudedLayers =
            extrudedLayers.toArray(new ExtrudedLayer[extrudedLayers.size()]);
      }
      // Unlike the arrays above, these two are assigned whatever the builders return, even when
      // they received no features.
      layers.pointLayers = pointLayers.build(3);
      layers.iconLayers = iconLayers.build(10);

      // Second pass, by index rather than by cursor, that builds the draw list. It keeps meshes
      // with text, type 8 and type 11 features with labels, and every type 7 group.
      int featureCount = data.getFeatureCount();
      // The feature count is an upper bound on the draw list size, so the list never grows while
      // it is filled.
      layers.drawList = new ArrayList<StyledFeature>(featureCount);
      for (int i = 0; i < featureCount; i++) {
        Feature feature = data.getFeature(i);
        final int featureType = feature.getType();
        switch (featureType) {
          case 2:
            if (((MeshFeature) feature).getTextCount() > 0) {
              layers.addFeature(feature);
            }
            break;
          case 8:
          case 11:
            if (((LabeledFeature) feature).getLabelCount() > 0) {
              layers.addFeature(feature);
            }
            break;
          case 7:
            {
              layers.addFeature(feature);
              FeatureGroup group = (FeatureGroup) feature;
              // The scaling depends on this tile's level and the tile's zoom table.
              ZoomScaling scaling = layers.renderContext_.getZoomArbiter()
                  .getScaling(layers.tileBounds.getLevel(), layers.zoomTable);
              // A negative result from the scaling keeps the group's own bound. For the maximum it
              // becomes one more than the bound, capped at 22. Example: a max of 15 becomes 16,
              // and 21.5 becomes 22.
              float startScale = scaling.adjustMinZoom(group.getMinZoom());
              if (startScale < 0.0f) {
                startScale = group.getMinZoom();
              }
              // Writes the adjusted bounds back into the group object held by the tile data.
              group.setMinZoom(startScale);
              float endScale = scaling.adjustMaxZoom(group.getMaxZoom());
              if (endScale < 0.0f) {
                endScale = Math.min(22, group.getMaxZoom() + 1);
              }
              group.setMaxZoom(endScale);
              for (int nameIndex : feature.getNameIndices()) {
                if (nameIndex >= 0 && nameIndex < layerNames.length) {
                  layers.layerNames_.add(layerNames[nameIndex]);
                }
              }
            }
            break;
          default:
            break;
        }
      }
      // Sorted only after every feature is added. applyStyleState later replaces entries in place,
      // which keeps this order.
      Collections.sort(layers.drawList, new DrawOrderComparator());
      if (data instanceof IndexedVectorTile) {
        IndexedVectorTile aloData = (IndexedVectorTile) data;
        layers.featureIds = aloData.getFeatureIds();
      }
      // Negative fetch times are ignored by scheduleExpiry, which leaves the tile without a stale
      // window.
      layers.scheduleExpiry(data.getFetchTime());
    }
    return layers;
  }

  @Override
  public final void prepare(DrawContext context, Camera state, RenderPass pass) {
    PassType type = pass.getType();
    int passId = pass.getId();
    switch (passId) {
      case 1:
        TextLayer.prepare(context);
        break;
      case 2:
        PolylineLayer.prepare(context, pass);
        break;
      case 3:
        PointLayer.prepare(context);
        break;
      case 4:
        MeshLayer.prepareBaseOpaque(context, state.getZoom(), owner.getZoom());
        break;
      case 5:
        MeshLayer.prepareBaseTranslucent(context, state.getZoom(), owner.getZoom(), type);
        break;
      case 6:
        state.getZoom();
        MeshLayer.prepareOutdoorOpaque(context);
        break;
      case 7:
        MeshLayer.prepareIndoorOpaque(context, state.getZoom(), owner.getZoom());
        break;
      case 8:
        state.getZoom();
        MeshLayer.prepareIndoorTranslucent(context);
        break;
      case 9:
        PolylineLayer.prepare(context, pass);
        break;
      case 10:
        PointLayer.prepare(context);
        break;
      case 11:
      case 12:
        MarkerLayer.prepare(context, passId);
        break;
      case 13:
        ExtrudedLayer.prepare(context);
        break;
      case 15:
        DebugLayer.prepare(context, pass);
        break;
      default:
        break;
    }
  }

  @Override
  public final void deleteResources(DrawContext context) {
    visibleCache = Boolean.valueOf(false);
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        textLayer.deleteResources(context);
      }
    }
    if (shapeLayers != null) {
      for (ShapeLayer shapeLayer : shapeLayers) {
        shapeLayer.deleteResources(context);
      }
    }
    if (pointLayers != null) {
      for (PointLayer pointLayer : pointLayers) {
        pointLayer.deleteResources(context);
      }
    }
    if (meshLayers != null) {
      for (MeshLayer[] pageLayers : meshLayers) {
        for (MeshLayer meshLayer : pageLayers) {
          meshLayer.deleteResources(context);
        }
      }
    }
    if (areaLayers != null) {
      for (ShapeLayer areaLayer : areaLayers) {
        areaLayer.deleteResources(context);
      }
    }
    if (iconLayers != null) {
      for (PointLayer iconLayer : iconLayers) {
        iconLayer.deleteResources(context);
      }
    }
    if (markerLayers != null) {
      for (MarkerLayer markerLayer : markerLayers) {
        markerLayer.deleteResources(context);
      }
    }
    AuxiliaryLayer auxiliary = auxiliaryLayer;
    if (auxiliary != null) {
      auxiliary.deleteResources(context);
      auxiliaryLayer = null;
    }
    if (extrudedLayers != null) {
      for (ExtrudedLayer extrudedLayer : extrudedLayers) {
        extrudedLayer.deleteResources(context);
      }
    }
  }

  @Override
  public final void reset() {
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        textLayer.reset();
      }
    }
  }

  @Override
  public final int getPriority() {
    return priority;
  }

  @Override
  public final int getBufferSize() {
    int size = 0;
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        size += textLayer.getBufferSize();
      }
    }
    if (pointLayers != null) {
      for (PointLayer pointLayer : pointLayers) {
        size += pointLayer.getBufferSize();
      }
    }
    if (meshLayers != null) {
      for (MeshLayer[] pageLayers : meshLayers) {
        for (MeshLayer meshLayer : pageLayers) {
          size += meshLayer.getBufferSize();
        }
      }
    }
    if (iconLayers != null) {
      for (PointLayer iconLayer : iconLayers) {
        size += iconLayer.getBufferSize();
      }
    }
    if (markerLayers != null) {
      for (MarkerLayer markerLayer : markerLayers) {
        size += markerLayer.getBufferSize();
      }
    }
    if (extrudedLayers != null) {
      for (ExtrudedLayer extrudedLayer : extrudedLayers) {
        size += extrudedLayer.getBufferSize();
      }
    }
    if (shapeLayers != null) {
      for (ShapeLayer shapeLayer : shapeLayers) {
        size += shapeLayer.getBufferSize();
      }
    }
    if (areaLayers != null) {
      for (ShapeLayer areaLayer : areaLayers) {
        size += areaLayer.getBufferSize();
      }
    }
    return size;
  }

  @Override
  public final int getMemoryFootprint() {
    int size = 256;
    if (textLayers != null) {
      size += 16;
      for (TextLayer textLayer : textLayers) {
        size += textLayer.getMemoryFootprint();
      }
    }
    if (pointLayers != null) {
      size += 16;
      for (PointLayer pointLayer : pointLayers) {
        size += pointLayer.getMemoryFootprint();
      }
    }
    if (meshLayers != null) {
      size += 16;
      for (MeshLayer[] pageLayers : meshLayers) {
        for (MeshLayer meshLayer : pageLayers) {
          size += meshLayer.getMemoryFootprint();
        }
      }
    }
    if (iconLayers != null) {
      size += 16;
      for (PointLayer iconLayer : iconLayers) {
        size += iconLayer.getMemoryFootprint();
      }
    }
    if (markerLayers != null) {
      size += 16;
      for (MarkerLayer markerLayer : markerLayers) {
        size += markerLayer.getMemoryFootprint();
      }
    }
    if (extrudedLayers != null) {
      size += 16;
      for (ExtrudedLayer extrudedLayer : extrudedLayers) {
        size += extrudedLayer.getMemoryFootprint();
      }
    }

    if (shapeLayers != null) {
      size += 16;
      for (ShapeLayer shapeLayer : shapeLayers) {
        size += shapeLayer.getMemoryFootprint();
      }
    }
    if (areaLayers != null) {
      size += 16;
      for (ShapeLayer areaLayer : areaLayers) {
        size += areaLayer.getMemoryFootprint();
      }
    }
    // The size of the styled features is cached until the style state changes.
    int featureSize = cachedSize;
    // The -1 sentinel triggers a fresh sum starting at 24 plus each styled feature, stored back
    // for later calls.
    if (featureSize == -1) {
      featureSize = 24;
      for (StyledFeature feature : drawList) {
        featureSize += feature.getMemoryFootprint();
      }
      cachedSize = featureSize;
    }
    return size + featureSize;
  }

  @Override
  public final TileKey getOwner() {
    return owner;
  }

  @Override
  public final void unload(DrawContext context) {
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        textLayer.unload(context);
      }
    }
    if (shapeLayers != null) {
      for (ShapeLayer shapeLayer : shapeLayers) {
        shapeLayer.unload(context);
      }
    }
    if (pointLayers != null) {
      for (PointLayer pointLayer : pointLayers) {
        pointLayer.unload(context);
      }
    }
    if (meshLayers != null) {
      for (MeshLayer[] pageLayers : meshLayers) {
        for (MeshLayer meshLayer : pageLayers) {
          meshLayer.unload(context);
        }
      }
    }
    if (areaLayers != null) {
      for (ShapeLayer areaLayer : areaLayers) {
        areaLayer.unload(context);
      }
    }
    if (iconLayers != null) {
      for (PointLayer iconLayer : iconLayers) {
        iconLayer.unload(context);
      }
    }
    if (markerLayers != null) {
      for (MarkerLayer markerLayer : markerLayers) {
        markerLayer.unload(context);
      }
    }
    GlResource auxiliary = auxiliaryLayer;
    if (auxiliary != null) {
      auxiliary.unload(context);
      auxiliaryLayer = null;
    }
    if (extrudedLayers != null) {
      for (ExtrudedLayer extrudedLayer : extrudedLayers) {
        extrudedLayer.unload(context);
      }
    }
  }

  @Override
  public final boolean isLoading() {
    if (textLayers != null) {
      for (TextLayer t : textLayers) {
        if (t.isLoading()) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final boolean isExpired(Clock clock) {
    if (staleDeadline >= 0 && Clock.now() > staleDeadline) {
      return true;
    }
    return false;
  }

  /**
   * Schedule expiry of the labels.
   *
   * @param startTime time of the earliest data; negative values are ignored
   */
  public final void scheduleExpiry(long startTime) {
    if (startTime < 0) {
      return;
    }
    if (staleStart < 0 || startTime < staleStart) {
      staleStart = startTime;
      staleDeadline = startTime + 60 * 1000;
    }
  }

  @Override
  public final boolean isVisible() {
    return visibleCache == null || visibleCache;
  }

  @Override
  public final boolean addDrawables(DrawableSink drawables) {
    if (drawList.isEmpty()) {
      return false;
    }
    drawables.addAll(drawList.iterator());
    return true;
  }

  /**
   * Copies the ids of the features contained in this layers object into {@code fids} and then
   * clears the features from the layers object.
   *
   * @param fids the ids
   * @return true if the ids were copied, false if features is null.
   */
  public final boolean drainFeatureIds(Set<FeatureId> fids) {
    if (featureIds != null) {
      fids.addAll(featureIds);
      featureIds = null;
      return true;
    }
    return false;
  }

  /**
   * Features start with a null style state until applyStyleState wraps them with a real one.
   */
  private void addFeature(Feature feature) {
    drawList.add(new StyledFeature(feature, null));
  }

  @Override
  public final void applyStyleState(StyleState state) {
    if (StyleState.isSame(state, styleState)) {
      return;
    }
    styleState = state;
    for (int i = 0; i < drawList.size(); ++i) {
      StyledFeature styled = drawList.get(i);
      Feature feature = styled.getFeature();
      drawList.set(i, new StyledFeature(feature, state));
    }
    cachedSize = -1;
  }

  /**
   * A static screen-coordinate buffer that draw uses for origin snapping. It is shared by all
   * instances.
   */
  private static float[] scratch = new float[8];

  @Override
  public final int getLayerMask(Camera state, PassType pass) {
    // Bit n is set when pass n has something to draw.
    if (pass == PassType.AMBIENT && textLayers != null) {
      return 2;
    }
    int mask = 0;
    if (textLayers != null) {
      mask = 2;
    }
    if (shapeLayers != null) {
      mask |= 4;
    }
    if (pointLayers != null) {
      mask |= 8;
    }
    if (meshLayers != null) {
      mask |= MeshLayer.getLayerMask(state, pass);
    }
    if (areaLayers != null) {
      mask |= 0x200;
    }
    if (iconLayers != null) {
      mask |= 0x400;
    }
    if (markerLayers != null) {
      // The 0x800 marker bit is added only when the camera is tilted, while 0x1000 is set whenever
      // markers exist.
      if (state.getTilt() > 0) {
        mask |= 0x800;
      }
      mask |= 0x1000;
    }
    if (extrudedLayers != null) {
      mask |= 0x2000;
    }
    return mask;
  }

  @Override
  public final void draw(DrawContext drawContext, Camera state, RenderPass pass) {
    GL10 gl = drawContext.getGL();
    gl.glPushMatrix();
    // The transform is recomputed only when the camera version differs from the one stored at the
    // last computation.
    if (state.getVersion() != lastStateId) {
      lastStateId = state.getVersion();
      WorldPoint sightMatrix = tileBounds.getOrigin();
      // Snap the tile origin to whole screen pixels when the camera allows it.
      if (!state.isMoving()
          && state.getTilt() == 0
          && state.getBearing() == 0
          && state.getZoom() == (int) state.getZoom()) {
        // Round-trips the origin through screen space with rounding. Example: a screen x of 100.4
        // maps back from 100, which snaps the tile to whole pixels.
        state.toScreen(sightMatrix, scratch);
        sightMatrix = state.fromScreen(Math.round(scratch[0]), Math.round(scratch[1]));
      }
      TileTransforms
          .computeTransform(state, sightMatrix, tileBounds.getSize(), transform);
    }
    TileTransforms.applyTransform(gl, transform);
    // Pass 2 draws both the shape layers and all mesh pages, while passes 4 to 8 draw meshes
    // alone.
    switch (pass.getId()) {
      case 1:
        if (textLayers != null) {
          for (TextLayer textLayer : textLayers) {
            textLayer.draw(drawContext, state, pass);
          }
        }
        break;
      case 2:
        if (shapeLayers != null) {
          for (ShapeLayer shapeLayer : shapeLayers) {
            shapeLayer.draw(drawContext, state, pass);
          }
        }
        if (meshLayers != null) {
          for (MeshLayer[] pageLayers : meshLayers) {
            for (MeshLayer meshLayer : pageLayers) {
              meshLayer.draw(drawContext, state, pass);
            }
          }
        }
        break;
      case 3:
        if (pointLayers != null) {
          for (PointLayer pointLayer : pointLayers) {
            pointLayer.draw(drawContext, state, pass);
          }
        }
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        if (meshLayers != null) {
          for (MeshLayer[] pageLayers : meshLayers) {
            for (MeshLayer meshLayer : pageLayers) {
              meshLayer.draw(drawContext, state, pass);
            }
          }
        }
        break;
      case 9:
        if (areaLayers != null) {
          for (ShapeLayer areaLayer : areaLayers) {
            areaLayer.draw(drawContext, state, pass);
          }
        }
        break;
      case 10:
        if (iconLayers != null) {
          for (PointLayer iconLayer : iconLayers) {
            iconLayer.draw(drawContext, state, pass);
          }
        }
        break;
      case 11:
      case 12:
        if (markerLayers != null) {
          for (MarkerLayer markerLayer : markerLayers) {
            markerLayer.draw(drawContext, state, pass);
          }
        }
        break;
      case 13:
        if (extrudedLayers != null) {
          for (ExtrudedLayer extrudedLayer : extrudedLayers) {
            extrudedLayer.draw(drawContext, state, pass);
          }
        }
        break;
      case 15:
        DebugLayer.INSTANCE.draw(drawContext, state, pass);
        break;
      default:
        break;
    }
    // Popped after every case, including unknown pass ids, so the matrix stack stays balanced.
    gl.glPopMatrix();
    // Decided once. Text layers do not count, so a tile holding only text becomes invisible when
    // visibility checks are on and forceVisible is off.
    if (visibleCache == null) {
      if (drawContext.isVisibilityCheckEnabled() && !DebugFlags.forceVisible) {
        visibleCache = Boolean.valueOf(
            !(shapeLayers == null
                && meshLayers == null
                && pointLayers == null
                && areaLayers == null
                && iconLayers == null
                && markerLayers == null
                && extrudedLayers == null));
      } else {
        visibleCache = Boolean.valueOf(true);
      }
    }
  }

  @Override
  public final boolean isDue(Clock clock) {
    if (staleStart >= 0 && Clock.now() > staleStart) {
      return true;
    }
    return false;
  }

  @Override
  public final void extendLifetime(long forever) {
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        textLayer.extendLifetime(3000L);
      }
    }
  }

  @Override
  public final void setFadeAlpha(float alpha) {
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        textLayer.setFadeAlpha(alpha);
      }
    }
  }

  @Override
  public final void collectNames(int types, Collection names) {
    names.addAll(layerNames_);
    if (textLayers != null) {
      for (TextLayer textLayer : textLayers) {
        names.addAll(textLayer.getNames());
      }
    }
    if (shapeLayers != null) {
      for (ShapeLayer shapeLayer : shapeLayers) {
        names.addAll(shapeLayer.getNames());
      }
    }
    if (pointLayers != null) {
      for (PointLayer pointLayer : pointLayers) {
        names.addAll(pointLayer.getNames());
      }
    }
    if (meshLayers != null) {
      for (MeshLayer[] pageLayers : meshLayers) {
        for (MeshLayer meshLayer : pageLayers) {
          names.addAll(meshLayer.getNames());
        }
      }
    }
    if (areaLayers != null) {
      for (ShapeLayer areaLayer : areaLayers) {
        names.addAll(areaLayer.getNames());
      }
    }
    if (iconLayers != null) {
      for (PointLayer iconLayer : iconLayers) {
        names.addAll(iconLayer.getNames());
      }
    }
    if (markerLayers != null) {
      for (MarkerLayer markerLayer : markerLayers) {
        names.addAll(markerLayer.getNames());
      }
    }
    if (extrudedLayers != null) {
      for (ExtrudedLayer extrudedLayer : extrudedLayers) {
        names.addAll(extrudedLayer.getNames());
      }
    }
  }

  @Override
  public final void collectExtraNames(Collection<String> names) {}
}
