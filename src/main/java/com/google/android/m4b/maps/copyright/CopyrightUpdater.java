package com.google.android.m4b.maps.copyright;

import android.widget.TextView;

import com.google.android.m4b.maps.R;
import com.google.android.m4b.maps.cache.ResourceStrings;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

public final class CopyrightUpdater {
  private final ResourceStrings formatter;
  final TextView view;

  public CopyrightUpdater(ResourceStrings formatter, TextView view) {
    this.formatter = formatter;
    this.view = view;
  }

  /**
   * @return a comma separated list of names in c.
   */
  private static String joinNames(HashSet<String> c) {
    // An empty set gives an empty string. Names come in HashSet iteration order, so their order is
    // not stable between calls.
    if (c.size() == 0) {
      return "";
    }

    Iterator<String> vs = c.iterator();
    StringBuilder sb = new StringBuilder();
    for (boolean first = true; vs.hasNext(); first = false) {
      if (!first) {
        sb.append(", ");
      }
      sb.append(vs.next());
    }
    return sb.toString();
  }

  /**
   * Updates the copyright based on the owners from the views.
   *
   * A year of -1 selects the current year.
   */
  public final void updateCopyright(
      HashSet<String> mapSources, HashSet<String> imagerySources, int tileYear) {
    // -1 selects the current year from Calendar.getInstance(), which uses the default time zone.
    if (tileYear == -1) {
      Calendar today = Calendar.getInstance();
      tileYear = today.get(Calendar.YEAR);
    }
    String mapSourcesStr = joinNames(mapSources);
    String imagerySourcesStr = joinNames(imagerySources);

    String newText;
    // The four branches cover every combination of empty and non-empty source sets. The full
    // format takes the year three times and imagery sources before map sources.
    if (!mapSources.isEmpty() && !imagerySources.isEmpty()) {
      // We have the source for both views
      newText = formatter.getString(R.string.maps_dav_map_copyrights_full, tileYear, tileYear,
          imagerySourcesStr, tileYear, mapSourcesStr);
    } else if (mapSources.isEmpty() && imagerySources.isEmpty()) {
      // We have sources for neither view
      newText = formatter.getString(R.string.maps_dav_map_copyrights_google_only, tileYear);
    } else if (imagerySources.isEmpty()) {
      // We have sources for one view only (data)
      newText = formatter.getString(R.string.maps_dav_map_copyrights_map_data_only, tileYear, tileYear,
          mapSourcesStr);
    } else {
      // We have sources for one view only (imagery)
      newText = formatter.getString(R.string.maps_dav_map_copyrights_imagery_only, tileYear, tileYear,
          imagerySourcesStr);
    }
    // replaceAll treats "&copy;" as a regex, but it holds no special characters, so it matches
    // literally.
    newText = newText.replaceAll("&copy;", "\u00A9"); // Replace the copyright symbol
    // Posted to the view rather than set directly, so the text change happens on the view's own
    // thread.
    view.post(new CopyrightTextSetter(this, newText));
  }
}
