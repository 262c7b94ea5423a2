/*
 * Holds direct references to the views of the location_activity_post_order_check layout so callers
 * can reach them without repeated lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each of the thirty required views by id, in a fixed order, and
 * hands them all to the private constructor. A missing view stops binding at once with a
 * NullPointerException naming that id, so a returned object always has every field set. The root
 * must be a LinearLayout, and getRoot returns it with that type.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jky.df.pda.goodslocation.R;

public final class LocationActivityPostOrderCheckBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and reachable only through getRoot; it is the view
   * bind was called on, not a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final ImageView ivPullDown;

  @NonNull
  public final ImageView ivShowCancle;

  @NonNull
  public final ImageView ivShowMore;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout llAdditionalNotes;

  @NonNull
  public final LinearLayout llAssistInfoDisplay;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llCustomerNote;

  @NonNull
  public final LinearLayout llCustomerServiceNotes;

  @NonNull
  public final LinearLayout llOrderFlag;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llWaveView;

  @NonNull
  public final LinearLayout rlOrderTitle;

  @NonNull
  public final RelativeLayout rlSerialNumber;

  @NonNull
  public final TabLayout tabPick;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAdditionalNotes;

  @NonNull
  public final TextView tvCustomerNote;

  @NonNull
  public final TextView tvCustomerServiceNotes;

  @NonNull
  public final TextView tvGoodsTag;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvOrderFlag;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderSerial;

  @NonNull
  public final TextView tvOrderTag;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvWaveTag;

  @NonNull
  public final ViewPager viewpagerOrder;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each final field
   * is set exactly once to a real view.
   */
  private LocationActivityPostOrderCheckBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView goodsList, @NonNull ImageView ivPullDown,
      @NonNull ImageView ivShowCancle, @NonNull ImageView ivShowMore,
      @NonNull LinearLayout layoutOwner, @NonNull LinearLayout llAdditionalNotes,
      @NonNull LinearLayout llAssistInfoDisplay, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llCustomerNote, @NonNull LinearLayout llCustomerServiceNotes,
      @NonNull LinearLayout llOrderFlag, @NonNull LinearLayout llTab,
      @NonNull LinearLayout llWaveView, @NonNull LinearLayout rlOrderTitle,
      @NonNull RelativeLayout rlSerialNumber, @NonNull TabLayout tabPick, @NonNull TextView tv,
      @NonNull TextView tvAdditionalNotes, @NonNull TextView tvCustomerNote,
      @NonNull TextView tvCustomerServiceNotes, @NonNull TextView tvGoodsTag,
      @NonNull TextView tvNext, @NonNull TextView tvOrderFlag, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderSerial, @NonNull TextView tvOrderTag, @NonNull TextView tvOwnerName,
      @NonNull TextView tvTotalCount, @NonNull TextView tvWaveTag,
      @NonNull ViewPager viewpagerOrder) {
    this.rootView = rootView;
    this.goodsList = goodsList;
    this.ivPullDown = ivPullDown;
    this.ivShowCancle = ivShowCancle;
    this.ivShowMore = ivShowMore;
    this.layoutOwner = layoutOwner;
    this.llAdditionalNotes = llAdditionalNotes;
    this.llAssistInfoDisplay = llAssistInfoDisplay;
    this.llContent = llContent;
    this.llCustomerNote = llCustomerNote;
    this.llCustomerServiceNotes = llCustomerServiceNotes;
    this.llOrderFlag = llOrderFlag;
    this.llTab = llTab;
    this.llWaveView = llWaveView;
    this.rlOrderTitle = rlOrderTitle;
    this.rlSerialNumber = rlSerialNumber;
    this.tabPick = tabPick;
    this.tv = tv;
    this.tvAdditionalNotes = tvAdditionalNotes;
    this.tvCustomerNote = tvCustomerNote;
    this.tvCustomerServiceNotes = tvCustomerServiceNotes;
    this.tvGoodsTag = tvGoodsTag;
    this.tvNext = tvNext;
    this.tvOrderFlag = tvOrderFlag;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderSerial = tvOrderSerial;
    this.tvOrderTag = tvOrderTag;
    this.tvOwnerName = tvOwnerName;
    this.tvTotalCount = tvTotalCount;
    this.tvWaveTag = tvWaveTag;
    this.viewpagerOrder = viewpagerOrder;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters have nothing to be resolved against, and the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static LocationActivityPostOrderCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static LocationActivityPostOrderCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns this layout's own root rather than
    // parent; parent, when given, still supplies layout params for that root, and attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.location_activity_post_order_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the freshly inflated root and behave the same whether or not it was just
    // added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere: findViewById searches the view and its descendants,
   * so rootView must contain all thirty ids and must itself be a LinearLayout for the cast at the
   * end.
   */
  @NonNull
  public static LocationActivityPostOrderCheckBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so when a break leaves this block it still holds the
    // id that failed; the block ends in a return, so the code after it runs only on failure.
    missingId: {
      // The order of these lookups decides which error is reported: if both tv_next and
      // tv_order_no are absent, the break happens at tv_next, which is checked first, and only
      // that id is named.
      id = R.id.goods_list;
      RecyclerView goodsList = rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_show_cancle;
      ImageView ivShowCancle = rootView.findViewById(id);
      if (ivShowCancle == null) {
        break missingId;
      }

      id = R.id.iv_show_more;
      ImageView ivShowMore = rootView.findViewById(id);
      if (ivShowMore == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_additional_notes;
      LinearLayout llAdditionalNotes = rootView.findViewById(id);
      if (llAdditionalNotes == null) {
        break missingId;
      }

      id = R.id.ll_assist_info_display;
      LinearLayout llAssistInfoDisplay = rootView.findViewById(id);
      if (llAssistInfoDisplay == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_customer_note;
      LinearLayout llCustomerNote = rootView.findViewById(id);
      if (llCustomerNote == null) {
        break missingId;
      }

      id = R.id.ll_customer_service_notes;
      LinearLayout llCustomerServiceNotes = rootView.findViewById(id);
      if (llCustomerServiceNotes == null) {
        break missingId;
      }

      id = R.id.ll_order_flag;
      LinearLayout llOrderFlag = rootView.findViewById(id);
      if (llOrderFlag == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_wave_view;
      LinearLayout llWaveView = rootView.findViewById(id);
      if (llWaveView == null) {
        break missingId;
      }

      // The view under rl_order_title is read as a LinearLayout; if the layout declares another
      // class there, this assignment throws ClassCastException instead of reaching the
      // missing-view message.
      id = R.id.rl_order_title;
      LinearLayout rlOrderTitle = rootView.findViewById(id);
      if (rlOrderTitle == null) {
        break missingId;
      }

      id = R.id.rl_serial_number;
      RelativeLayout rlSerialNumber = rootView.findViewById(id);
      if (rlSerialNumber == null) {
        break missingId;
      }

      id = R.id.tab_pick;
      TabLayout tabPick = rootView.findViewById(id);
      if (tabPick == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_additional_notes;
      TextView tvAdditionalNotes = rootView.findViewById(id);
      if (tvAdditionalNotes == null) {
        break missingId;
      }

      id = R.id.tv_customer_note;
      TextView tvCustomerNote = rootView.findViewById(id);
      if (tvCustomerNote == null) {
        break missingId;
      }

      id = R.id.tv_customer_service_notes;
      TextView tvCustomerServiceNotes = rootView.findViewById(id);
      if (tvCustomerServiceNotes == null) {
        break missingId;
      }

      id = R.id.tv_goods_tag;
      TextView tvGoodsTag = rootView.findViewById(id);
      if (tvGoodsTag == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_order_flag;
      TextView tvOrderFlag = rootView.findViewById(id);
      if (tvOrderFlag == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_serial;
      TextView tvOrderSerial = rootView.findViewById(id);
      if (tvOrderSerial == null) {
        break missingId;
      }

      id = R.id.tv_order_tag;
      TextView tvOrderTag = rootView.findViewById(id);
      if (tvOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = rootView.findViewById(id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_wave_tag;
      TextView tvWaveTag = rootView.findViewById(id);
      if (tvWaveTag == null) {
        break missingId;
      }

      id = R.id.viewpager_order;
      ViewPager viewpagerOrder = rootView.findViewById(id);
      if (viewpagerOrder == null) {
        break missingId;
      }

      // Runs only after all thirty lookups have passed; the cast then needs rootView to be a
      // LinearLayout, otherwise a ClassCastException is thrown here.
      return new LocationActivityPostOrderCheckBinding((LinearLayout) rootView, goodsList,
          ivPullDown, ivShowCancle, ivShowMore, layoutOwner, llAdditionalNotes, llAssistInfoDisplay,
          llContent, llCustomerNote, llCustomerServiceNotes, llOrderFlag, llTab, llWaveView,
          rlOrderTitle, rlSerialNumber, tabPick, tv, tvAdditionalNotes, tvCustomerNote,
          tvCustomerServiceNotes, tvGoodsTag, tvNext, tvOrderFlag, tvOrderNo, tvOrderSerial,
          tvOrderTag, tvOwnerName, tvTotalCount, tvWaveTag, viewpagerOrder);
    }
    // getResourceName turns the integer id back into its full package:type/entry name, so a
    // failure at tv_next yields a message ending in id/tv_next rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract: a caller receives
    // either a fully bound object or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
