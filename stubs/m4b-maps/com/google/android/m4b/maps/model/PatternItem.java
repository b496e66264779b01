// Stands in for the bundled Maps SDK's public PatternItem (com.google.android.m4b.maps), which is not in the tree.
// One item (dash, dot or gap) of a line's stroke pattern.
package com.google.android.m4b.maps.model;

/**
 * Unlike the public class, holds no type or length.
 */
public class PatternItem {
}
