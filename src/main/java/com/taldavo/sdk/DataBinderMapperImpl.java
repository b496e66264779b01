/*
 * Routes Android data-binding requests to this module's binding classes. A layout resource id is
 * first turned into a local code from 1 to 12 through INTERNAL_LAYOUT_ID_LOOKUP. The inflated
 * view's tag string then selects the binding class to construct. Two more tables answer the
 * reverse queries: tag string to layout id, and variable id to variable name. All tables are
 * filled once in static initializers and are only read afterwards.
 */
package com.taldavo.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.databinding.ChatBubbleBindingImpl;
import com.taldavo.sdk.databinding.ChatBubbleLayoutBindingImpl;
import com.taldavo.sdk.databinding.ChatBubbleTextBindingImpl;
import com.taldavo.sdk.databinding.ChatItemBindingImpl;
import com.taldavo.sdk.databinding.ChatTextBindingImpl;
import com.taldavo.sdk.databinding.ChatTimeTextBindingImpl;
import com.taldavo.sdk.databinding.ConnectingImageBinding;
import com.taldavo.sdk.databinding.VisitActionBarBindingImpl;
import com.taldavo.sdk.databinding.VisitConsoleBindingImpl;
import com.taldavo.sdk.databinding.VisitConsoleFragmentBindingImpl;
import com.taldavo.sdk.databinding.VisitConsoleControlsBindingImpl;
import com.taldavo.sdk.databinding.VisitConsoleDrawerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * must stay free to mean an unknown layout.
   */
  private static final int LAYOUT_AWSDKCHATVISITCONSOLE = 1;

  private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMHEADER = 2;

  private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMME = 3;

  private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMMEPREVIOUS = 4;

  private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMSYSTEM = 5;

  private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEM = 6;

  private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEMPREVIOUS = 7;

  private static final int LAYOUT_AWSDKVISITCONSOLE = 8;

  private static final int LAYOUT_AWSDKVISITCONSOLECONNECTIONSTATUS = 9;

  private static final int LAYOUT_AWSDKVISITCONSOLECONTROLBAR = 10;

  private static final int LAYOUT_AWSDKVISITCONSOLEDRAWER = 11;

  private static final int LAYOUT_AWSDKVISITCONSOLESPINNER = 12;

  /**
   * Capacity 12 matches the twelve layouts put below, each R.layout id mapping to exactly one
   * local code.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_chat_visit_console, LAYOUT_AWSDKCHATVISITCONSOLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_header, LAYOUT_AWSDKRECYCLERVIEWCHATITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_me, LAYOUT_AWSDKRECYCLERVIEWCHATITEMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_me_previous, LAYOUT_AWSDKRECYCLERVIEWCHATITEMMEPREVIOUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_system, LAYOUT_AWSDKRECYCLERVIEWCHATITEMSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_them, LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_them_previous, LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEMPREVIOUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console, LAYOUT_AWSDKVISITCONSOLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_connection_status, LAYOUT_AWSDKVISITCONSOLECONNECTIONSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_control_bar, LAYOUT_AWSDKVISITCONSOLECONTROLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_drawer, LAYOUT_AWSDKVISITCONSOLEDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_spinner, LAYOUT_AWSDKVISITCONSOLESPINNER);
  }

  /**
   * Builds the binding for a single root view. Returns null when layoutId is not one of the twelve
   * registered layouts. For a registered layout it requires a non-null tag and throws if the tag
   * is not the one expected for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an unregistered layout id yields 0, fails the > 0 test and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a registered layout, a missing tag is an error rather than a miss, because the tag is
      // what the switch checks to pick the binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag layout/<name>_0 for its own layout; any other tag throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_AWSDKCHATVISITCONSOLE: {
          // Example: a view from awsdk_chat_visit_console tagged layout/awsdk_chat_visit_console_0
          // gets a VisitConsoleBindingImpl. The binding class is chosen here, not derived from the
          // layout name, so this switch must be updated when a layout is added or renamed.
          if("layout/awsdk_chat_visit_console_0".equals(tag)) {
            return new VisitConsoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_chat_visit_console is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKRECYCLERVIEWCHATITEMHEADER: {
          if("layout/awsdk_recycler_view_chat_item_header_0".equals(tag)) {
            return new ChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKRECYCLERVIEWCHATITEMME: {
          if("layout/awsdk_recycler_view_chat_item_me_0".equals(tag)) {
            return new ChatBubbleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_me is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKRECYCLERVIEWCHATITEMMEPREVIOUS: {
          if("layout/awsdk_recycler_view_chat_item_me_previous_0".equals(tag)) {
            return new ChatBubbleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_me_previous is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKRECYCLERVIEWCHATITEMSYSTEM: {
          if("layout/awsdk_recycler_view_chat_item_system_0".equals(tag)) {
            return new ChatTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_system is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEM: {
          if("layout/awsdk_recycler_view_chat_item_them_0".equals(tag)) {
            return new ChatTimeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_them is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEMPREVIOUS: {
          if("layout/awsdk_recycler_view_chat_item_them_previous_0".equals(tag)) {
            return new ChatBubbleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_them_previous is invalid. Received: " + tag);
        }
        // This awsdk_visit_console case builds VisitConsoleFragmentBindingImpl, which differs from
        // the VisitConsoleBindingImpl built for the chat console case above.
        case  LAYOUT_AWSDKVISITCONSOLE: {
          if("layout/awsdk_visit_console_0".equals(tag)) {
            return new VisitConsoleFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_visit_console is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKVISITCONSOLECONNECTIONSTATUS: {
          if("layout/awsdk_visit_console_connection_status_0".equals(tag)) {
            return new VisitConsoleControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_visit_console_connection_status is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKVISITCONSOLECONTROLBAR: {
          if("layout/awsdk_visit_console_control_bar_0".equals(tag)) {
            return new VisitActionBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_visit_console_control_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKVISITCONSOLEDRAWER: {
          if("layout/awsdk_visit_console_drawer_0".equals(tag)) {
            return new VisitConsoleDrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_visit_console_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_AWSDKVISITCONSOLESPINNER: {
          if("layout/awsdk_visit_console_spinner_0".equals(tag)) {
            return new ConnectingImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for awsdk_visit_console_spinner is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the lookup table, since every registered layout either
    // returns a binding or throws above.
    return null;
  }

  /**
   * Multi-view variant. It returns null for a null or empty array. Otherwise it also returns null
   * after checking the first view's tag, throwing only when a registered layout's first view has
   * no tag. None of the twelve layouts gets a binding through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag such as
   * layout/awsdk_visit_console_spinner_0 to R.layout.awsdk_visit_console_spinner. A null or
   * unrecognized tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // First access to InnerLayoutIdLookup runs its static initializer, so the map is built only
    // when this method is first called.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a BR id, for example 2 gives connectingData. Ids outside 0 to 3
   * give null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Adds the androidx base-adapters mapper as a dependency, so bindings and ids it owns are
   * resolved alongside this module's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Entries mirror the BR constants one for one; a BR field added without a matching entry makes
   * convertBrIdToString return null for it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chatItem");
      sKeys.put(2, "connectingData");
      sKeys.put(3, "viewModel");
    }
  }

  /**
   * Keys must be the same tag strings that getDataBinder compares against, or getLayoutId and
   * getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/awsdk_chat_visit_console_0", R.layout.awsdk_chat_visit_console);
      sKeys.put("layout/awsdk_recycler_view_chat_item_header_0", R.layout.awsdk_recycler_view_chat_item_header);
      sKeys.put("layout/awsdk_recycler_view_chat_item_me_0", R.layout.awsdk_recycler_view_chat_item_me);
      sKeys.put("layout/awsdk_recycler_view_chat_item_me_previous_0", R.layout.awsdk_recycler_view_chat_item_me_previous);
      sKeys.put("layout/awsdk_recycler_view_chat_item_system_0", R.layout.awsdk_recycler_view_chat_item_system);
      sKeys.put("layout/awsdk_recycler_view_chat_item_them_0", R.layout.awsdk_recycler_view_chat_item_them);
      sKeys.put("layout/awsdk_recycler_view_chat_item_them_previous_0", R.layout.awsdk_recycler_view_chat_item_them_previous);
      sKeys.put("layout/awsdk_visit_console_0", R.layout.awsdk_visit_console);
      sKeys.put("layout/awsdk_visit_console_connection_status_0", R.layout.awsdk_visit_console_connection_status);
      sKeys.put("layout/awsdk_visit_console_control_bar_0", R.layout.awsdk_visit_console_control_bar);
      sKeys.put("layout/awsdk_visit_console_drawer_0", R.layout.awsdk_visit_console_drawer);
      sKeys.put("layout/awsdk_visit_console_spinner_0", R.layout.awsdk_visit_console_spinner);
    }
  }
}
