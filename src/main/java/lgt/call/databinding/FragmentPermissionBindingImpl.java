/*
 * Concrete binding for fragment_permission that wires the close icon and the main button to the
 * bound PermissionFragment. The constructor maps the inflated tree into 23 slots, hands the views
 * to the base class, creates two click listeners tagged 1 and 2, and calls invalidateAll. The 0x4
 * dirty bit that invalidateAll sets makes the next executeBindings attach those listeners. Each
 * click comes back through _internalCallbackOnClick, which reads the current fragment and calls
 * appFinish for the close icon or getPermission for the button.
 */
package lgt.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentPermissionBindingImpl extends FragmentPermissionBinding implements lgt.call.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 22 are found by view id. Slot 0 is the root, and slots 1 and 2 (the close
        // icon and the button) are not in this table.
        sViewsWithIds.put(lgt.call.R.id.constraintLayout6, 3);
        sViewsWithIds.put(lgt.call.R.id.scrollView2, 4);
        sViewsWithIds.put(lgt.call.R.id.titleLayout, 5);
        sViewsWithIds.put(lgt.call.R.id.requiredLayout, 6);
        sViewsWithIds.put(lgt.call.R.id.MMTextView, 7);
        sViewsWithIds.put(lgt.call.R.id.MMTextView3, 8);
        sViewsWithIds.put(lgt.call.R.id.constraintLayout, 9);
        sViewsWithIds.put(lgt.call.R.id.MMImageView, 10);
        sViewsWithIds.put(lgt.call.R.id.MMTextView2, 11);
        sViewsWithIds.put(lgt.call.R.id.MMTextView6, 12);
        sViewsWithIds.put(lgt.call.R.id.MMTextView9, 13);
        sViewsWithIds.put(lgt.call.R.id.MMTextView10, 14);
        sViewsWithIds.put(lgt.call.R.id.MMTextView8, 15);
        sViewsWithIds.put(lgt.call.R.id.constraintLayout3, 16);
        sViewsWithIds.put(lgt.call.R.id.MMTextView7, 17);
        sViewsWithIds.put(lgt.call.R.id.MMTextView4, 18);
        sViewsWithIds.put(lgt.call.R.id.constraintLayout5, 19);
        sViewsWithIds.put(lgt.call.R.id.constraintLayout2, 20);
        sViewsWithIds.put(lgt.call.R.id.MMImageView2, 21);
        sViewsWithIds.put(lgt.call.R.id.MMTextView5, 22);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 23 covers the indexes 0 to 22 that the constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (lgt.call.widget.MMImageView) bindings[10]
            , (lgt.call.widget.MMImageView) bindings[21]
            , (lgt.call.widget.MMTextView) bindings[7]
            , (lgt.call.widget.MMTextView) bindings[14]
            , (lgt.call.widget.MMTextView) bindings[11]
            , (lgt.call.widget.MMTextView) bindings[8]
            , (lgt.call.widget.MMTextView) bindings[18]
            , (lgt.call.widget.MMTextView) bindings[22]
            , (lgt.call.widget.MMTextView) bindings[12]
            , (lgt.call.widget.MMTextView) bindings[17]
            , (lgt.call.widget.MMTextView) bindings[15]
            , (lgt.call.widget.MMTextView) bindings[13]
            , (lgt.call.widget.MMButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (lgt.call.widget.MMImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ScrollView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.button.setTag(null);
        this.icClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Source id 2 belongs to the button's listener and 1 to the close icon's; the id comes
        // back as sourceId in _internalCallbackOnClick.
        mCallback4 = new lgt.call.generated.callback.OnClickListener(this, 2);
        mCallback3 = new lgt.call.generated.callback.OnClickListener(this, 1);
        // Overwrites the all-ones initial value with 0x4, so the first pass attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: fragment variable id, 2: viewModel variable id
        if (1 == variableId) {
            // Each cast throws ClassCastException on the wrong type; an unknown id returns false
            // without changing anything.
            setFragment((lgt.call.ui.fragment.PermissionFragment) variable);
        }
        else if (2 == variableId) {
            setViewModel((lgt.call.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable lgt.call.ui.fragment.PermissionFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 records the fragment change, but executeBindings acts only on 0x4. A
            // fragment set alone leaves flags 0x1, and 0x1 & 0x4 = 0, so no listeners are
            // reattached; none are needed, because clicks read mFragment when they arrive.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the fragment's variable id, the same one setVariable checks.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable lgt.call.viewmodel.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits set by a setter during the pass stay
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        lgt.call.ui.fragment.PermissionFragment fragment = mFragment;
        // Only invalidateAll sets 0x4, so the listeners are attached once per full invalidation
        // rather than on each fragment change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallback4);
            this.icClose.setOnClickListener(mCallback3);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean fragmentJavaLangObjectNull = false;
        // Reading mFragment once into a local keeps the null check and the call on the same
        // object.
        lgt.call.ui.fragment.PermissionFragment fragment = mFragment;



        // Source id 1 comes from mCallback3 on icClose, and 2 from mCallback4 on the button.
        switch(sourceId) {
            case 1: {
                // null check
                fragmentJavaLangObjectNull = (fragment) != (null);

                // With no fragment bound, the click is dropped silently.
                if (fragmentJavaLangObjectNull) {





                    fragment.appFinish();
                }
                break;
            }
            case 2: {
                // null check
                fragmentJavaLangObjectNull = (fragment) != (null);

                if (fragmentJavaLangObjectNull) {





                    fragment.getPermission();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
