/*
 * Maps the app's thirteen layouts between three forms: layout tags, layout resource ids and
 * binding classes. It also maps binding property ids back to their names. getLayoutId turns a root
 * view's tag, such as "layout/message_item_0", into a layout resource id. getDataBinder switches
 * on those same ids and hands the view to the matching binding's static bind method.
 * convertBrIdToString reads the static key array in InnerBrLookup, which is the only shared data,
 * and that array's order must match the ids in BR.
 */
package android.databinding;

import android.view.View;

import com.beldelin.webeoc.mobi.databinding.ActivityAccountDetailBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityCredentialsLoginBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityDisplayViewBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageDetailBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageListBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityMobilePositionsListBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityPositionsListBinding;
import com.beldelin.webeoc.mobi.databinding.DetailItemBinding;
import com.beldelin.webeoc.mobi.databinding.MessageDetailBinding;
import com.beldelin.webeoc.mobi.databinding.MessageItemBinding;
import com.beldelin.webeoc.mobi.databinding.MobileAccountItemBinding;
import com.beldelin.webeoc.mobi.databinding.MobilePositionItemBinding;
import com.beldelin.webeoc.mobi.databinding.PositionListItemBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * Chooses the binding class by layoutId and binds the already inflated view, passing the
   * component through unchanged; the binding's own bind method does all the work of finding child
   * views.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
                case com.beldelin.webeoc.mobi.R.layout.activity_account_detail:
                    return ActivityAccountDetailBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.activity_credentials_login:
                    return ActivityCredentialsLoginBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.activity_display_view:
                    return ActivityDisplayViewBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.activity_message_detail:
                    return ActivityMessageDetailBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.activity_message_list:
                    return ActivityMessageListBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.activity_mobile_positions_list:
                    return ActivityMobilePositionsListBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.activity_positions_list:
                    return ActivityPositionsListBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.detail_item:
                    return DetailItemBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.message_detail:
                    return MessageDetailBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.message_item:
                    return MessageItemBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.mobile_account_item:
                    return MobileAccountItemBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.mobile_position_item:
                    return MobilePositionItemBinding.bind(view, component);
                case com.beldelin.webeoc.mobi.R.layout.position_list_item:
                    return PositionListItemBinding.bind(view, component);
  }
    // Any id not listed, including the 0 that getLayoutId returns for an unknown tag, ends here,
    // so callers must handle a null binding.
    return null;
  }

  /**
   * Variant for several root views; it ignores its arguments and returns null for every layout id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  /**
   * Returns 0 both for a null tag and for any tag that matches none of the thirteen known tags, so
   * 0 means "not a known layout".
   */
  int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on the hash picks at most one candidate tag per case; the equals check is
        // still required because a different string can share that hash.
        final int code = tag.hashCode();
        switch(code) {
            case -1721538017: {
                // The tag must match exactly, including the "_0" suffix, so
                // "layout/activity_account_detail" fails the check, leaves the switch through the
                // break and returns 0.
                if(tag.equals("layout/activity_account_detail_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_account_detail;
                }
                break;
            }
            case -422627796: {
                if(tag.equals("layout/activity_credentials_login_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_credentials_login;
                }
                break;
            }
            case -691074434: {
                if(tag.equals("layout/activity_display_view_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_display_view;
                }
                break;
            }
            case -1150686843: {
                if(tag.equals("layout/activity_message_detail_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_message_detail;
                }
                break;
            }
            case -1743898798: {
                if(tag.equals("layout/activity_message_list_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_message_list;
                }
                break;
            }
            case -1634792106: {
                if(tag.equals("layout/activity_mobile_positions_list_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_mobile_positions_list;
                }
                break;
            }
            case 1409801935: {
                if(tag.equals("layout/activity_positions_list_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.activity_positions_list;
                }
                break;
            }
            case 154686349: {
                if(tag.equals("layout/detail_item_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.detail_item;
                }
                break;
            }
            case 442162495: {
                if(tag.equals("layout/message_detail_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.message_detail;
                }
                break;
            }
            case 1135792833: {
                if(tag.equals("layout/message_item_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.message_item;
                }
                break;
            }
            case -1492349842: {
                if(tag.equals("layout/mobile_account_item_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.mobile_account_item;
                }
                break;
            }
            case -2107630398: {
                if(tag.equals("layout/mobile_position_item_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.mobile_position_item;
                }
                break;
            }
            case 391324788: {
                if(tag.equals("layout/position_list_item_0")) {
                    return com.beldelin.webeoc.mobi.R.layout.position_list_item;
                }
                break;
            }
        }
        // Reached for unknown tags and for hash collisions that failed the equals check.
        return 0;
  }

  /**
   * Looks the id up by index, so 12 gives "message" and 0 gives "_all"; any id below 0 or at least
   * the array length (31) gives null instead of throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

    /**
     * Nested holder class, so Java creates the key array only when convertBrIdToString first reads
     * it.
     */
    private static class InnerBrLookup {
    /**
     * Index i holds the name whose BR constant equals i; the names are alphabetical with "_all"
     * first, so inserting a name here without renumbering BR would shift every later lookup by
     * one.
     */
    static String[] sKeys = new String[] {
            "_all",
            "account",
            "adapter",
            "allowCredentials",
            "clickListener",
            "customerId",
            "data",
            "detailsItem",
            "displayName",
            "domain",
            "itemText",
            "key",
            "message",
            "messageDetailAdapter",
            "messageItem",
            "mobileAccount",
            "mobilePosition",
            "numOfUnreadMessages",
            "onEditClick",
            "onSelectItemListener",
            "password",
            "position",
            "positions",
            "positionsListAdapter",
            "selected",
            "sessionToken",
            "url",
            "username",
            "value",
            "viewModel",
            "webeocVersion"};
  }
}
