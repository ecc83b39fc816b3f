/*
 * Binds the blackbox settings screen to a BlackboxSettingsViewModel. LiveData values from the view
 * model fill texts, switch states and visibilities, and row taps and switch toggles are passed
 * back to view-model methods. Eleven observed sources (seven LiveData and four included item
 * bindings) set bits in mDirtyFlags when they change. executeBindings takes and clears those bits,
 * re-reads only the sections whose mask matches, and writes only the matching views. Bit 0x800
 * marks a new view model and bit 0x1000 a full invalidation, and both are in every value mask, so
 * either one refreshes every value. The four included item bindings are kept in step through
 * hasPendingBindings, invalidateAll, setLifecycleOwner and executeBindingsOn.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.drive.BlackboxSettingsViewModel;

import app.ui.click.PositionClickListener;
import callback.CheckedCallbacks;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util3.ViewExtensionsKt;

public class MoreBlackboxBinding2 extends MoreBlackboxBinding implements PositionClickListener.ClickCallback, CheckedCallbacks.CheckedChangeCallback {
    /**
     * Layouts included inside this layout, keyed by the slot of the parent view; the static block
     * fills this in and mapBindings reads it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expression to their slot in the mapBindings array, so
     * the constructor can pass them to the base class.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * The seven listeners are created once in the constructor and attached in the 0x1000 pass of
     * executeBindings. Each carries the number that selects its case in the matching
     * _internalCallback method.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback83;
    private final android.view.View.OnClickListener mCallback90;
    private final android.view.View.OnClickListener mCallback91;
    private final CompoundButton.OnCheckedChangeListener mCallback92;
    private final View.OnClickListener mCallback93;
    private final android.view.View.OnClickListener mCallback94;
    private final android.view.View.OnClickListener mCallback95;
    /**
     * Holds one bit per change source: 0x1 to 0x400 for onFieldChange ids 0 to 10, 0x800 for a new
     * view model and 0x1000 for invalidateAll. Bits 0x2000 to 0x10000 are set only on the local
     * copy inside executeBindings. The field starts with every bit set, and the constructor's
     * invalidateAll replaces that with 0x1000. Read and written under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final NaviTextView mboundView8;

    static  {
        // 0x16 is 22 slots, indexes 0 to 21, matching the count passed to mapBindings and the
        // highest index, 21, cast in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(0x16);
        // The include under slot 1 (mboundView1) lands in slot 9, which the constructor casts to
        // SwitchItemBindingBase.
        MoreBlackboxBinding2.sIncludes.setIncludes(1, new String[]{"view_more_item_switch"}, new int[]{9}, new int[]{LayoutRes.view_more_item_switch});
        // Slot 2 is the ConstraintLayout passed to the base class. It holds three includes: normal
        // items in slots 10 and 11 and a switch item in slot 12.
        MoreBlackboxBinding2.sIncludes.setIncludes(2, new String[]{"view_more_item_normal", "view_more_item_normal", "view_more_item_switch"}, new int[]{10, 11, 12}, new int[]{LayoutRes.view_more_item_normal, LayoutRes.view_more_item_normal, LayoutRes.view_more_item_switch});
        sViewsWithIds = new SparseIntArray();
        // Slots 13 to 21 are plain views found by id, such as dividers, icons, the RecyclerView
        // and the delete text.
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_line2, 13);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_line3, 14);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_desc_cont, 15);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_desc_ic, 16);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_list_barrier, 17);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_list_line, 18);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_list, 19);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_delete_ic, 20);
        MoreBlackboxBinding2.sViewsWithIds.put(ViewIds2.more_blackbox_delete, 21);
    }

    /**
     * mapBindings walks the view tree once and returns the 22-slot array, which the private
     * constructor unpacks.
     */
    public MoreBlackboxBinding2(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 0x16, MoreBlackboxBinding2.sIncludes, MoreBlackboxBinding2.sViewsWithIds));
    }

    private MoreBlackboxBinding2(final DataBindingComponent dataBindingComponent, final View view, final Object[] mapBindings) {
        // 0xB tells the base class there are eleven local field ids, 0 to 10, the same range
        // onFieldChange handles. Each slot cast must agree with the inflated layout, or a
        // ClassCastException is thrown here.
        super(dataBindingComponent, view, 0xB, (ViewMoreItemNormalBinding)mapBindings[11], (ConstraintLayout)mapBindings[2],
                (NaviTextView)mapBindings[21], (ConstraintLayout)mapBindings[7], (ConstraintLayout)mapBindings[6],
                (AppCompatImageView)mapBindings[20], (NaviTextView)mapBindings[3], (ConstraintLayout)mapBindings[15],
                (AppCompatImageView)mapBindings[16], (View)mapBindings[13], (View)mapBindings[14],
                (RecyclerView)mapBindings[19], (View)mapBindings[17], (ConstraintLayout)mapBindings[4],
                (View)mapBindings[18], (NaviTextView)mapBindings[5], (SwitchItemBindingBase)mapBindings[9],
                (ViewMoreItemNormalBinding)mapBindings[10], (SwitchItemBindingBase)mapBindings[12]);
        this.mboundView0 = (NestedScrollView)mapBindings[0];
        // setTag(null) drops the layout tag that mapBindings used to find this view, now that the
        // view is held in a field.
        this.mboundView0.setTag(((Object)null));
        this.mboundView1 = (ConstraintLayout)mapBindings[1];
        this.mboundView1.setTag(((Object)null));
        this.mboundView8 = (NaviTextView)mapBindings[8];
        this.mboundView8.setTag(((Object)null));
        // Each included item binding is registered as contained by this binding. This happens
        // before invalidateAll, which invalidates those same includes.
        this.setContainedBinding(this.moreBlackboxCapacity);
        this.moreBlackboxCont.setTag(((Object)null));
        this.moreBlackboxDeleteBtnCont.setTag(((Object)null));
        this.moreBlackboxDeleteCont.setTag(((Object)null));
        this.moreBlackboxDesc.setTag(((Object)null));
        this.moreBlackboxListCont.setTag(((Object)null));
        this.moreBlackboxListText.setTag(((Object)null));
        this.setContainedBinding(this.moreBlackboxOnoff);
        this.setContainedBinding(this.moreBlackboxSize);
        this.setContainedBinding(this.moreBlackboxVoice);
        // Stores this binding on the root view so it can be looked up from the view later.
        this.setRootTag(view);
        // Each number here comes back as the case in _internalCallbackOnClick or
        // _internalCallbackOnCheckedChanged. 7 is delete all, 3 size, 4 capacity, 6 the voice row,
        // 2 the on/off row, 1 the on/off toggle and 5 the voice toggle.
        this.mCallback93 = new PositionClickListener(this, 7);
        this.mCallback90 = new PositionClickListener(this, 3);
        this.mCallback91 = new PositionClickListener(this, 4);
        this.mCallback83 = new CheckedCallbacks(this, 1);
        this.mCallback92 = new CheckedCallbacks(this, 5);
        this.mCallback95 = new PositionClickListener(this, 6);
        this.mCallback94 = new PositionClickListener(this, 2);
        // Must run last, once the fields, contained bindings and listeners exist. It sets 0x1000
        // and invalidates the includes, so the first executeBindings pass attaches listeners and
        // labels and reads every value.
        this.invalidateAll();
    }

    /**
     * Only a whole-object change (ViewIds._all) marks bit 0x80; any other property id returns
     * false, so the change is not counted. No mask in executeBindings contains 0x80, so the bit
     * only makes hasPendingBindings true until the next pass clears it.
     */
    private boolean onChangeSecondNormalItem(final ViewMoreItemNormalBinding viewMoreItemNormalBinding, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x80;
            return true;
        }
    }

    /**
     * Field id 6 marks bit 0x40, with the same ViewIds._all rule as the handler above.
     */
    private boolean onChangeSecondSwitchItem(final SwitchItemBindingBase switchItemBindingBase, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x40;
            return true;
        }
    }

    /**
     * Field id 0 marks bit 0x1, with the same ViewIds._all rule.
     */
    private boolean onChangeFirstNormalItem(final ViewMoreItemNormalBinding viewMoreItemNormalBinding, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 1;
            return true;
        }
    }

    /**
     * Field id 3 marks bit 0x8, with the same ViewIds._all rule.
     */
    private boolean onChangeFirstSwitchItem(final SwitchItemBindingBase switchItemBindingBase, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 8;
            return true;
        }
    }

    /**
     * Field id 10 marks 0x400. executeBindings then re-reads the capacity LiveData under mask
     * 0x1C00 and updates only the capacity sub-text.
     */
    private boolean onChangeViewModelMoreBlackboxCapacity(final LiveData<String> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x400;
            return true;
        }
    }

    /**
     * Field id 9 marks 0x200, which mask 0x1A00 uses to refresh the moreBlackboxDesc text.
     */
    private boolean onChangeViewModelMoreBlackboxDesc(final LiveData<String> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x200;
            return true;
        }
    }

    /**
     * Field id 2 marks 0x4, which mask 0x1804 uses to refresh the moreBlackboxListText text.
     */
    private boolean onChangeViewModelMoreBlackboxListDesc(final LiveData<String> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 4;
            return true;
        }
    }

    /**
     * Field id 8 marks 0x100. Mask 0x1900 then updates both the on/off switch and the visibility
     * of moreBlackboxCont.
     */
    private boolean onChangeViewModelMoreBlackboxOnOff(final LiveData<Boolean> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x100;
            return true;
        }
    }

    /**
     * Field id 5 marks 0x20. Mask 0x1820 then sets the visibility of the three list-related
     * containers together.
     */
    private boolean onChangeViewModelMoreBlackboxShowList(final LiveData<Boolean> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x20;
            return true;
        }
    }

    /**
     * Field id 4 marks 0x10, which mask 0x1810 uses to refresh the size sub-text.
     */
    private boolean onChangeViewModelMoreBlackboxSize(final LiveData<String> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x10;
            return true;
        }
    }

    /**
     * Field id 1 marks 0x2, which mask 0x1802 uses to set the voice switch.
     */
    private boolean onChangeViewModelMoreBlackboxVoice(final LiveData<Boolean> liveData, final int n) {
        if(n != ViewIds._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 2;
            return true;
        }
    }

    /**
     * Switch toggles arrive with the number given to CheckedCallbacks. Number 1 forwards the new
     * state b as an on/off request, number 5 as the voice setting, and other numbers are ignored.
     * While mViewModel is null, a toggle reaches nothing.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(final int n, final CompoundButton compoundButton, final boolean b) {
        switch(n) {
            case 1: {
                // The field is read once into a local, so the null check and the call use the same
                // view model.
                final BlackboxSettingsViewModel gviewModel = this.mViewModel;
                if(gviewModel != null) {
                    gviewModel.requestBlackboxOnOff(b);
                }
                break;
            }
            case 5: {
                final BlackboxSettingsViewModel gviewModel1 = this.mViewModel;
                if(gviewModel1 != null) {
                    gviewModel1.setBlackboxVoice(b);
                }
                break;
            }
        }
    }

    /**
     * Row taps arrive with the number given to PositionClickListener. Numbers 2, 3, 4 and 6 go to
     * the on/off, size, capacity and voice actions, and 7, the mboundView8 text, goes to delete
     * all. Unknown numbers fall through, and nothing happens while mViewModel is null.
     */
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        BlackboxSettingsViewModel gviewModel;
        switch(n) {
            case 2: {
                gviewModel = this.mViewModel;
                if(gviewModel != null) {
                    gviewModel.onClickBlackboxOnOff();
                }
                break;
            }
            case 3: {
                gviewModel = this.mViewModel;
                if(gviewModel != null) {
                    gviewModel.onClickBlackboxSize();
                }
                break;
            }
            case 4: {
                gviewModel = this.mViewModel;
                if(gviewModel != null) {
                    gviewModel.onClickBlackboxCapacity();
                }
                break;
            }
            case 6: {
                gviewModel = this.mViewModel;
                if(gviewModel != null) {
                    gviewModel.onClickBlackboxVoice();
                }
                break;
            }
            case 7: {
                gviewModel = this.mViewModel;
                if(gviewModel != null) {
                    gviewModel.onClickDeleteAll();
                }
                break;
            }
        }
    }

    /**
     * Returns true if this binding has unprocessed dirty bits or any of the four includes has
     * pending work. The lock covers only the read of mDirtyFlags.
     */
    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }
        }
        if(this.moreBlackboxOnoff.hasPendingBindings()) {
            return true;
        }
        if(this.moreBlackboxSize.hasPendingBindings()) {
            return true;
        }
        if(this.moreBlackboxCapacity.hasPendingBindings()) {
            return true;
        }
        if(this.moreBlackboxVoice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long mDirtyFlags;
        // Takes a snapshot and clears the field under the lock. A change that arrives during this
        // pass therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // mViewModel may be null. Then every LiveData below is null, its registration is dropped,
        // and its value stays null.
        final BlackboxSettingsViewModel gviewModel = this.mViewModel;
        // 0 is View.VISIBLE and 8 is View.GONE. contVisibility stays visible unless the on/off
        // section runs and finds false.
        int contVisibility = 0;
        Boolean voiceChecked;
        String listDesc;
        String size;
        Boolean onOffChecked;
        String desc;
        String capacity;
        int listVisibility;
        // 0x1F36 is the union of all seven section masks. Each mask is 0x1800 (new view model or
        // invalidateAll) plus its own LiveData bit; for example, voice uses 0x1802.
        if((0x1F36L & mDirtyFlags) != 0L) {
            if((mDirtyFlags & 0x1802L) != 0L) {
                LiveData<Boolean> moreBlackboxVoice;
                if(gviewModel != null) {
                    moreBlackboxVoice = gviewModel.getMoreBlackboxVoice();
                }
                else {
                    moreBlackboxVoice = null;
                }
                // Moves the observer for field id 1 to this LiveData, or removes it when the
                // LiveData is null, so later value changes return through onFieldChange with id 1.
                // Every section does the same with its own id.
                this.updateLiveDataRegistration(1, moreBlackboxVoice);
                if(moreBlackboxVoice != null) {
                    voiceChecked = moreBlackboxVoice.getValue();
                }
                else {
                    voiceChecked = null;
                }
            }
            else {
                voiceChecked = null;
            }
            if((mDirtyFlags & 0x1804L) != 0L) {
                LiveData<String> moreBlackboxListDesc;
                if(gviewModel != null) {
                    moreBlackboxListDesc = gviewModel.getMoreBlackboxListDesc();
                }
                else {
                    moreBlackboxListDesc = null;
                }
                this.updateLiveDataRegistration(2, moreBlackboxListDesc);
                if(moreBlackboxListDesc != null) {
                    listDesc = moreBlackboxListDesc.getValue();
                }
                else {
                    listDesc = null;
                }
            }
            else {
                listDesc = null;
            }
            if((mDirtyFlags & 0x1810L) != 0L) {
                LiveData<String> moreBlackboxSize;
                if(gviewModel != null) {
                    moreBlackboxSize = gviewModel.getMoreBlackboxSize();
                }
                else {
                    moreBlackboxSize = null;
                }
                this.updateLiveDataRegistration(4, moreBlackboxSize);
                if(moreBlackboxSize != null) {
                    size = moreBlackboxSize.getValue();
                }
                else {
                    size = null;
                }
            }
            else {
                size = null;
            }
            final long showListFlags = mDirtyFlags & 0x1820L;
            if(showListFlags != 0L) {
                LiveData<Boolean> moreBlackboxShowList;
                if(gviewModel != null) {
                    moreBlackboxShowList = gviewModel.getMoreBlackboxShowList();
                }
                else {
                    moreBlackboxShowList = null;
                }
                this.updateLiveDataRegistration(5, moreBlackboxShowList);
                // safeUnbox turns a null value into false. So with no view model, or no value
                // posted yet, the list containers are hidden.
                final boolean showList = ViewDataBinding.safeUnbox(moreBlackboxShowList != null ? moreBlackboxShowList.getValue() : null);
                if(showListFlags != 0L) {
                    mDirtyFlags |= showList ? 0x10000L : 0x8000L;
                }
                if(!showList) {
                    listVisibility = 8;
                }
                else {
                    listVisibility = 0;
                }
            }
            else {
                listVisibility = 0;
            }
            final long onOffFlags = mDirtyFlags & 0x1900L;
            if(onOffFlags != 0L) {
                LiveData<Boolean> moreBlackboxOnOff;
                if(gviewModel != null) {
                    moreBlackboxOnOff = gviewModel.getMoreBlackboxOnOff();
                }
                else {
                    moreBlackboxOnOff = null;
                }
                this.updateLiveDataRegistration(8, moreBlackboxOnOff);
                if(moreBlackboxOnOff != null) {
                    onOffChecked = moreBlackboxOnOff.getValue();
                }
                else {
                    onOffChecked = null;
                }
                // Example: the on/off LiveData holds false, so onOff is false, contVisibility
                // becomes 8 and moreBlackboxCont is hidden, while the switch receives Boolean
                // false. A null value also hides the container, but passes null to the switch.
                final boolean onOff = ViewDataBinding.safeUnbox(onOffChecked);
                if(onOffFlags != 0L) {
                    mDirtyFlags |= onOff ? 0x4000L : 0x2000L;
                }
                if(!onOff) {
                    contVisibility = 8;
                }
            }
            else {
                onOffChecked = null;
            }
            if((mDirtyFlags & 0x1A00L) != 0L) {
                LiveData<String> moreBlackboxDesc;
                if(gviewModel != null) {
                    moreBlackboxDesc = gviewModel.getMoreBlackboxDesc();
                }
                else {
                    moreBlackboxDesc = null;
                }
                this.updateLiveDataRegistration(9, moreBlackboxDesc);
                if(moreBlackboxDesc != null) {
                    desc = moreBlackboxDesc.getValue();
                }
                else {
                    desc = null;
                }
            }
            else {
                desc = null;
            }
            if((mDirtyFlags & 0x1C00L) != 0L) {
                LiveData<String> moreBlackboxCapacity;
                if(gviewModel != null) {
                    moreBlackboxCapacity = gviewModel.getMoreBlackboxCapacity();
                }
                else {
                    moreBlackboxCapacity = null;
                }
                this.updateLiveDataRegistration(10, moreBlackboxCapacity);
                if(moreBlackboxCapacity != null) {
                    capacity = moreBlackboxCapacity.getValue();
                }
                else {
                    capacity = null;
                }
            }
            else {
                capacity = null;
            }
        }
        else {
            // No section ran, so none of the value writes below can match either. These defaults
            // only keep the locals definitely assigned.
            contVisibility = 0;
            listVisibility = 0;
            capacity = null;
            voiceChecked = null;
            listDesc = null;
            size = null;
            desc = null;
            onOffChecked = null;
        }
        // Runs only after invalidateAll: it attaches the seven listeners and loads the four row
        // labels from resources. A new view model alone does not redo this, because the listeners
        // read mViewModel when they fire.
        if((0x1000L & mDirtyFlags) != 0L) {
            ViewExtensionsKt.setOnClickFilter(this.mboundView8, this.mCallback93, null);
            this.moreBlackboxCapacity.setMoreItemNormalText(this.getRoot().getResources().getString(StringResourceIds.more_blackbox_capacity));
            this.moreBlackboxCapacity.setOnClickFilter(this.mCallback91);
            this.moreBlackboxOnoff.setMoreItemSwitchText(this.getRoot().getResources().getString(StringResourceIds.more_blackbox_onoff));
            this.moreBlackboxOnoff.setOnCheckedChanged(this.mCallback83);
            this.moreBlackboxOnoff.setOnClickFilter(this.mCallback94);
            this.moreBlackboxSize.setMoreItemNormalText(this.getRoot().getResources().getString(StringResourceIds.more_blackbox_size));
            this.moreBlackboxSize.setOnClickFilter(this.mCallback90);
            this.moreBlackboxVoice.setMoreItemSwitchText(this.getRoot().getResources().getString(StringResourceIds.more_blackbox_voice));
            this.moreBlackboxVoice.setOnCheckedChanged(this.mCallback92);
            this.moreBlackboxVoice.setOnClickFilter(this.mCallback95);
        }
        // Each write uses the same mask as the read section above it, so a view is touched only
        // when its value was just read. For example, a capacity change (0x400) leaves every other
        // view alone.
        if((0x1C00L & mDirtyFlags) != 0L) {
            this.moreBlackboxCapacity.setMoreItemNormalSubText(capacity);
        }
        if((0x1900L & mDirtyFlags) != 0L) {
            this.moreBlackboxCont.setVisibility(contVisibility);
            this.moreBlackboxOnoff.setMoreItemSwitchChecked(onOffChecked);
        }
        if((0x1820L & mDirtyFlags) != 0L) {
            // One value drives three containers: when showList is false all three are GONE, and
            // when it is true all three are VISIBLE.
            this.moreBlackboxDeleteBtnCont.setVisibility(listVisibility);
            this.moreBlackboxDeleteCont.setVisibility(listVisibility);
            this.moreBlackboxListCont.setVisibility(listVisibility);
        }
        if((0x1A00L & mDirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.moreBlackboxDesc, desc);
        }
        if((mDirtyFlags & 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(this.moreBlackboxListText, listDesc);
        }
        if((0x1810L & mDirtyFlags) != 0L) {
            this.moreBlackboxSize.setMoreItemNormalSubText(size);
        }
        if((mDirtyFlags & 0x1802L) != 0L) {
            this.moreBlackboxVoice.setMoreItemSwitchChecked(voiceChecked);
        }
        // Included bindings run last, so the texts, checked states and listeners just passed to
        // them reach their views in this same pass.
        ViewDataBinding.executeBindingsOn(this.moreBlackboxOnoff);
        ViewDataBinding.executeBindingsOn(this.moreBlackboxSize);
        ViewDataBinding.executeBindingsOn(this.moreBlackboxCapacity);
        ViewDataBinding.executeBindingsOn(this.moreBlackboxVoice);
    }

    /**
     * Assigns 0x1000 instead of OR-ing it in, and since 0x1000 is in every mask the next pass
     * rebuilds everything anyway. The four includes are invalidated too, and then a pass is
     * scheduled.
     */
    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4096;
        }
        this.moreBlackboxOnoff.invalidateAll();
        this.moreBlackboxSize.invalidateAll();
        this.moreBlackboxCapacity.invalidateAll();
        this.moreBlackboxVoice.invalidateAll();
        this.requestRebind();
    }

    /**
     * The owner is passed on to the four includes, so any LiveData they observe follows the same
     * lifecycle as this binding's.
     */
    @Override  // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.moreBlackboxOnoff.setLifecycleOwner(lifecycleOwner);
        this.moreBlackboxSize.setLifecycleOwner(lifecycleOwner);
        this.moreBlackboxCapacity.setLifecycleOwner(lifecycleOwner);
        this.moreBlackboxVoice.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts only the variable id ViewIds.viewModel and returns false for any other id. The
     * object must be a BlackboxSettingsViewModel or null, or the cast throws.
     */
    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(final int n, final Object o) {
        boolean b = false;
        if(ViewIds.viewModel == n) {
            this.setViewModel(((BlackboxSettingsViewModel)o));
            b = true;
        }
        return b;
    }

    /**
     * Stores the new view model and schedules a pass. The old model's LiveData stay observed until
     * that pass moves each registration.
     */
    @Override
    public void setViewModel(final BlackboxSettingsViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized(this) {
            // 0x800 makes every value section re-read its LiveData from the new view model and move
            // its registration.
            this.mDirtyFlags |= 0x800;
        }
        // Tells observers of this binding that the viewModel property changed, then schedules
        // executeBindings.
        this.notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change from local field id n to its handler; unknown ids return false. Ids 0, 3, 6
     * and 7 carry included item bindings and the others carry LiveData, matching the ids passed to
     * updateLiveDataRegistration. n2 is the changed property id, which each handler compares with
     * ViewIds._all.
     */
    @Override  // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch(n) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeFirstNormalItem(((ViewMoreItemNormalBinding)o), n2);
            }
            case 1: {
                return this.onChangeViewModelMoreBlackboxVoice(((LiveData)o), n2);
            }
            case 2: {
                return this.onChangeViewModelMoreBlackboxListDesc(((LiveData)o), n2);
            }
            case 3: {
                return this.onChangeFirstSwitchItem(((SwitchItemBindingBase)o), n2);
            }
            case 4: {
                return this.onChangeViewModelMoreBlackboxSize(((LiveData)o), n2);
            }
            case 5: {
                return this.onChangeViewModelMoreBlackboxShowList(((LiveData)o), n2);
            }
            case 6: {
                return this.onChangeSecondSwitchItem(((SwitchItemBindingBase)o), n2);
            }
            case 7: {
                return this.onChangeSecondNormalItem(((ViewMoreItemNormalBinding)o), n2);
            }
            case 8: {
                return this.onChangeViewModelMoreBlackboxOnOff(((LiveData)o), n2);
            }
            case 9: {
                return this.onChangeViewModelMoreBlackboxDesc(((LiveData)o), n2);
            }
            case 10: {
                return this.onChangeViewModelMoreBlackboxCapacity(((LiveData)o), n2);
            }
        }
    }
}
