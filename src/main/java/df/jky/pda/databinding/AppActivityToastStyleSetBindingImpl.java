/*
 * Keeps the toast settings views in step with a ToastStyleSetVo in both directions. setVo
 * registers the Vo as observable slot 0, and later property changes arrive through onFieldChange,
 * which ORs group bits into mDirtyFlags. executeBindings then takes the flags under the lock,
 * reads only the Vo properties whose group is dirty and pushes them to the views. The two
 * ToggleButtons write back through InverseBindingListeners, and bit 0x40 from invalidateAll forces
 * a full pass that also installs those listeners.
 */
package df.jky.pda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;
import df.jky.pda.bean.ToastStyleSetVo;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class AppActivityToastStyleSetBindingImpl extends AppActivityToastStyleSetBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// Only the four views referenced purely by ID get fixed slots 15 to 18 in the mapBindings
		// array; the other slots are filled from the views' binding tags.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.gravityBottom, 15);
		sViewsWithIds.put(R.id.gravityCenter, 16);
		sViewsWithIds.put(R.id.gravityTop, 17);
		sViewsWithIds.put(R.id.testToast, 18);
	}
	// views
	@NonNull
	private final LinearLayout mboundView0;
	@NonNull
	private final ToggleButton mboundView1;
	@NonNull
	private final TextView mboundView10;
	@NonNull
	private final LinearLayout mboundView11;
	@NonNull
	private final LinearLayout mboundView13;
	@NonNull
	private final ToggleButton mboundView2;
	@NonNull
	private final TextView mboundView3;
	@NonNull
	private final LinearLayout mboundView4;
	@NonNull
	private final ImageView mboundView5;
	@NonNull
	private final TextView mboundView6;
	@NonNull
	private final ImageView mboundView7;
	@NonNull
	private final TextView mboundView8;
	@NonNull
	private final ImageView mboundView9;
	// listeners
	private InverseBindingListener mboundView1checkedAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Runs when mboundView1 reports a toggle and copies its new checked state into the
			// Vo's styleDefault.
			boolean checked = ToggleButtonBindingAdapter.getChecked(mboundView1);
			ToastStyleSetVo VO = mVo;
			// VOIsNull holds true when a Vo is bound, so the write-back only happens while mVo is
			// set.
			boolean VOIsNull = VO != null;
			if (VOIsNull) {
				VO.setStyleDefault(checked);
			}
		}
	};
	/**
	 * Same write-back for mboundView2 into styleSelf; if the Vo then notifies field id 196, bit
	 * 0x4 re-runs the styleSelf group and sets the toggle again.
	 */
	private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of ToggleButtonBindingAdapter.getChecked(mboundView2)
			boolean checked = ToggleButtonBindingAdapter.getChecked(mboundView2);
			// Inverse of vo.styleSelf
			ToastStyleSetVo VO = mVo;
			boolean VOIsNull = VO != null;
			if (VOIsNull) {
				VO.setStyleSelf(checked);
			}
		}
	};
	/**
	 * Starts with every bit set, so hasPendingBindings reports true before the first pass; the
	 * constructor's invalidateAll then replaces it with 0x40. Bits 0x1 to 0x20 mark groups of Vo
	 * properties.
	 */
	private long mDirtyFlags = -1L;

	public AppActivityToastStyleSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
	}

	private AppActivityToastStyleSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1
						, (LinearLayout) bindings[15]
						, (LinearLayout) bindings[16]
						, (LinearLayout) bindings[17]
						, (TextView) bindings[14]
						, (TextView) bindings[12]
						, (AppCompatButton) bindings[18]
		);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (ToggleButton) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView10 = (TextView) bindings[10];
		this.mboundView10.setTag(null);
		this.mboundView11 = (LinearLayout) bindings[11];
		this.mboundView11.setTag(null);
		this.mboundView13 = (LinearLayout) bindings[13];
		this.mboundView13.setTag(null);
		this.mboundView2 = (ToggleButton) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (TextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (LinearLayout) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (ImageView) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (TextView) bindings[6];
		this.mboundView6.setTag(null);
		this.mboundView7 = (ImageView) bindings[7];
		this.mboundView7.setTag(null);
		this.mboundView8 = (TextView) bindings[8];
		this.mboundView8.setTag(null);
		this.mboundView9 = (ImageView) bindings[9];
		this.mboundView9.setTag(null);
		this.setDuration.setTag(null);
		this.setTextColor.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs: 0x40 alone is in every group mask (0x43, 0x45, 0x49, 0x51,
			// 0x61), so the next pass refreshes every view and installs the toggle listeners.
			mDirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Only variable id 210 belongs to this layout; it goes through setVo, and any other id
		// returns false.
		if (210 == variableId) {
			setVo((ToastStyleSetVo) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setVo(@Nullable ToastStyleSetVo Vo) {
		// updateRegistration moves slot 0 from any previous Vo to this one, so change callbacks
		// now come from the new object; a null Vo just drops the old registration.
		updateRegistration(0, Vo);
		this.mVo = Vo;
		synchronized (this) {
			// Bit 0x1 sits in every group mask, so swapping the Vo re-reads all its properties but
			// leaves the listeners alone, since their block needs 0x40.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(210);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeVo((ToastStyleSetVo) object, fieldId);
		}
		return false;
	}

	private boolean onChangeVo(ToastStyleSetVo Vo, int fieldId) {
		// Each field id sets the bits of the groups that read it: 195 marks 0x2 and 0x4 (both
		// toggles), 196 marks 0x4, 64 marks 0x8 (gravity), 201 marks 0x10, 46 marks 0x20, and 0
		// marks 0x1, which refreshes everything. Returning false means no rebind is requested.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		} else if (fieldId == 195) {
			synchronized (this) {
				mDirtyFlags |= 0x6L;
			}
			return true;
		} else if (fieldId == 196) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		} else if (fieldId == 64) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		} else if (fieldId == 201) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		} else if (fieldId == 46) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Copying and zeroing mDirtyFlags under the lock means a change that lands while views are
		// being set marks fresh bits and leads to another pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String vovoDurationText = null;
		java.lang.String vovoTextColorText = null;
		boolean vovoIsStyleDefault = false;
		boolean vovoIsStyleSelf = false;
		int bottomIcon = 0;
		int bottomTextColor = 0;
		int topIcon = 0;
		int topTextColor = 0;
		int centerIcon = 0;
		int centerTextColor = 0;
		int styleSelfVisibility = 0;

		ToastStyleSetVo Vo = mVo;

		// 0x7f covers every Vo bit plus 0x40; with a null Vo the values keep their defaults: null
		// texts, false toggles and gravity 0.
		if ((dirtyFlags & 0x7fL) != 0) {


			if ((dirtyFlags & 0x61L) != 0) {

					if (Vo != null) {
						// read vo.durationText
						vovoDurationText = Vo.getDurationText();
					}
			}
			if ((dirtyFlags & 0x49L) != 0) {

					// Gravity 0 matches none of the three cases, so every icon shows its normal
					// image and every label takes tv_gray.
					int gravity = 0;
					if (Vo != null) {
						// read vo.gravity
						gravity = Vo.getGravity();
					}
					// Gravity.BOTTOM, Gravity.TOP, Gravity.CENTER
					boolean isBottom = gravity == 80;
					boolean isTop = gravity == 48;
					boolean isCenter = gravity == 17;

					if((dirtyFlags & 0x49L) != 0) {
						if(isBottom) {
								dirtyFlags |= 0x10000L;
								dirtyFlags |= 0x100000L;
						}
						else {
								dirtyFlags |= 0x8000L;
								dirtyFlags |= 0x80000L;
						}
					}
					if((dirtyFlags & 0x49L) != 0) {
						if(isTop) {
								dirtyFlags |= 0x100L;
								dirtyFlags |= 0x400L;
						}
						else {
								dirtyFlags |= 0x80L;
								dirtyFlags |= 0x200L;
						}
					}
					if((dirtyFlags & 0x49L) != 0) {
						if(isCenter) {
								dirtyFlags |= 0x1000L;
								dirtyFlags |= 0x40000L;
						}
						else {
								dirtyFlags |= 0x800L;
								dirtyFlags |= 0x20000L;
						}
					}
					// Worked example: gravity 48 makes isTop true, so mboundView9 gets
					// app_ic_toast_top_checked and mboundView10 router_theme_color, while the
					// bottom and center pairs stay normal and gray.
					bottomIcon = isBottom ? R.mipmap.app_ic_toast_bottom_checked : R.mipmap.app_ic_toast_bottom_normal;
					bottomTextColor = isBottom ? getColorFromResource(mboundView6, R.color.router_theme_color) : getColorFromResource(mboundView6, R.color.tv_gray);
					topIcon = isTop ? R.mipmap.app_ic_toast_top_checked : R.mipmap.app_ic_toast_top_normal;
					topTextColor = isTop ? getColorFromResource(mboundView10, R.color.router_theme_color) : getColorFromResource(mboundView10, R.color.tv_gray);
					centerTextColor = isCenter ? getColorFromResource(mboundView8, R.color.router_theme_color) : getColorFromResource(mboundView8, R.color.tv_gray);
					centerIcon = isCenter ? R.mipmap.app_ic_toast_center_checked : R.mipmap.app_ic_toast_center_normal;
			}
			if ((dirtyFlags & 0x45L) != 0) {

					if (Vo != null) {
						// read vo.styleSelf
						vovoIsStyleSelf = Vo.isStyleSelf();
					}

						if((dirtyFlags & 0x45L) != 0) {
							if(vovoIsStyleSelf) {
									dirtyFlags |= 0x4000L;
							}
							else {
									dirtyFlags |= 0x2000L;
							}
						}
					// read vo.styleSelf ? View.VISIBLE : View.GONE
					styleSelfVisibility = ((vovoIsStyleSelf) ? (0) : (8));
			}
			if ((dirtyFlags & 0x51L) != 0) {

					if (Vo != null) {
						// read vo.textColorText
						vovoTextColorText = Vo.getTextColorText();
					}
			}
			if ((dirtyFlags & 0x43L) != 0) {

					if (Vo != null) {
						// read vo.styleDefault
						vovoIsStyleDefault = Vo.isStyleDefault();
					}
			}
		}
		// Each block repeats its group's mask so only views whose inputs changed are touched; a
		// gravity change carrying only 0x8 reaches just the 0x49 block.
		if ((dirtyFlags & 0x43L) != 0) {

			ToggleButtonBindingAdapter.setChecked(this.mboundView1, vovoIsStyleDefault);
		}
		// Runs only with 0x40, so the listeners are attached once per invalidateAll rather than on
		// every Vo change; null is passed as the plain OnToggleChanged.
		if ((dirtyFlags & 0x40L) != 0) {

			ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView1checkedAttrChanged);
			ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, (mboundView2checkedAttrChanged));
		}
		if ((dirtyFlags & 0x49L) != 0) {

			this.mboundView10.setTextColor(topTextColor);
			this.mboundView5.setImageResource(bottomIcon);
			this.mboundView6.setTextColor(bottomTextColor);
			this.mboundView7.setImageResource(centerIcon);
			this.mboundView8.setTextColor(centerTextColor);
			this.mboundView9.setImageResource(topIcon);
		}
		// One styleSelf value shows or hides four views together and sets mboundView2's checked
		// state, so turning styleSelf off collapses them all.
		if ((dirtyFlags & 0x45L) != 0) {

			this.mboundView11.setVisibility(styleSelfVisibility);
			this.mboundView13.setVisibility(styleSelfVisibility);
			ToggleButtonBindingAdapter.setChecked(this.mboundView2, vovoIsStyleSelf);
			this.mboundView3.setVisibility(styleSelfVisibility);
			this.mboundView4.setVisibility(styleSelfVisibility);
		}
		if ((dirtyFlags & 0x61L) != 0) {

			TextViewBindingAdapter.setText(this.setDuration, vovoDurationText);
		}
		if ((dirtyFlags & 0x51L) != 0) {

			TextViewBindingAdapter.setText(this.setTextColor, vovoTextColorText);
		}
	}
}
