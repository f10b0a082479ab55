/*
 * Concrete binding for simple_dilaog that forwards clicks on the two dialog buttons to the
 * CommonDialogFragment set as its variable. The constructor finds five views and creates two click
 * callbacks, tagged 1 and 2. The first executeBindings pass attaches those callbacks to the left
 * and right buttons. Each click comes back through _internalCallbackOnClick, which reads mFragment
 * at that moment and calls onClickButton1 or onClickButton2. mDirtyFlags, guarded by
 * synchronized(this), records what still needs binding.
 */
package lgt.call.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lgt.call.R;

public class SimpleDilaogBindingImpl extends SimpleDilaogBinding implements lgt.call.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Title and content are found by id and placed in slots 3 and 4; the buttons sit in slots
        // 1 and 2 and the root in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialogTitle, 3);
        sViewsWithIds.put(R.id.dialogContent, 4);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public SimpleDilaogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the slot count: root, two buttons, title and content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SimpleDilaogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (content) is passed before slot 3 (title) because the superclass takes content
        // first; swapping them would put each text view in the wrong field.
        super(bindingComponent, root, 0
            , (lgt.call.widget.MMButton) bindings[1]
            , (lgt.call.widget.MMButton) bindings[2]
            , (lgt.call.widget.MMTextView) bindings[4]
            , (lgt.call.widget.MMTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.dialogButtonLeft.setTag(null);
        this.dialogButtonRight.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new lgt.call.generated.callback.OnClickListener(this, 1);
        mCallback2 = new lgt.call.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the listener flag, so invalidating makes the next pass re-attach both
                // click callbacks; this plain assignment drops any pending 0x1L.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the fragment variable; every other id leaves state alone and returns false.
        if (1 == variableId) {
            setFragment((lgt.call.ui.dialog.CommonDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable lgt.call.ui.dialog.CommonDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Flag 0x1L marks the fragment dirty, but executeBindings acts only on 0x2L. A new
            // fragment therefore changes no view, and the callbacks still pick it up because they
            // read mFragment when clicked.
            mDirtyFlags |= 0x1L;
        }
        // Observers of bindable property 1 are told before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a flag set by another thread during this
            // pass is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        lgt.call.ui.dialog.CommonDialogFragment fragment = mFragment;
        // Example: after construction the flags are 0x2L, so 0x2L & 0x2L is nonzero and both
        // listeners are attached. With setFragment called before that pass, the flags are 0x3L,
        // which still matches. Later, after only setFragment, the flags are 0x1L and this block is
        // skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.dialogButtonLeft.setOnClickListener(mCallback1);
            this.dialogButtonRight.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                boolean fragmentJavaLangObjectNull = false;
                // Reading mFragment into a local once means the null check and the call use the
                // same reference; with no fragment set, the click is ignored.
                lgt.call.ui.dialog.CommonDialogFragment fragment = mFragment;
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onClickButton1();
                }
                break;
            }
            case 2: {
                boolean fragmentJavaLangObjectNull = false;
                // Same handling as case 1, but for the right button and onClickButton2.
                lgt.call.ui.dialog.CommonDialogFragment fragment = mFragment;
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onClickButton2();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
