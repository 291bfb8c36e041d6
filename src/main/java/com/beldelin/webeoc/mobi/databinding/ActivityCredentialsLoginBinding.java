/*
 * Connects the credentials-login layout to a CredentialsLoginViewModel in both directions. The
 * constructor locates the views and invalidateAll requests a full first bind. setViewModel and the
 * observer callbacks routed through onFieldChange set bits in mDirtyFlags. executeBindings takes
 * and clears those bits under the instance lock, re-reads only the view-model values whose bits
 * are set, and writes them into the toolbar title, the three text inputs, the switch and the
 * swipe-refresh layout. In the other direction, four InverseBindingListener fields copy edits in
 * the domain, username and password inputs and the switch back into the view model's account and
 * isADEnabled.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.R;

public class ActivityCredentialsLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression (slots 7–12). Slots 0–6 are the views with bound expressions, which mapBindings
     * finds without this table.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_dn, 7);
        sViewsWithIds.put(R.id.txt_active_directory, 8);
        sViewsWithIds.put(R.id.txt_ad_description, 9);
        sViewsWithIds.put(R.id.til_domain, 10);
        sViewsWithIds.put(R.id.til_username, 11);
        sViewsWithIds.put(R.id.til_password, 12);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout mCoordinator;
    /**
     * The private views and the inputs further down are the ones executeBindings writes to. The
     * public layouts and text views are only located and exposed.
     */
    private final android.support.v4.widget.SwipeRefreshLayout mSwipeRefresh;
    public final android.widget.RelativeLayout rlDn;
    public final android.support.design.widget.TextInputLayout tilDomain;
    public final android.support.design.widget.TextInputLayout tilPassword;
    public final android.support.design.widget.TextInputLayout tilUsername;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView txtActiveDirectory;
    public final android.widget.TextView txtAdDescription;
    // variables
    private com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel mViewModel;
    // listeners
    private android.databinding.InverseBindingListener mDomainAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs after the domain input's text changes, once executeBindings has installed its
        // watcher on a full rebind. It reads the current text and passes it to
        // viewModel.mAccount.setDomain. If the view model or its account is null, the edit is
        // dropped. mViewModel is copied into a local once, so a concurrent setViewModel cannot
        // swap it between the null check and the use.
        @Override
        public void onChange() {
            // Inverse of viewModel.mAccount.domain
            //         is viewModel.mAccount.setDomain((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mDomainInput);
            // localize variables for thread safety
            // viewModel
            com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mAccount
            com.beldelin.webeoc.mobi.library.data_objects.Account viewModelMAccount = null;
            // viewModel.mAccount != null
            boolean viewModelMAccountJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMAccount = viewModel.mAccount;

                viewModelMAccountJavaLangObjectNull = (viewModelMAccount) != (null);
                if (viewModelMAccountJavaLangObjectNull) {

                    viewModelMAccount.setDomain(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener mUsernameAttrChanged = new android.databinding.InverseBindingListener() {
        // Same pattern as the domain listener, but for the username input and Account.setUsername.
        // A null view model or account drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.mAccount.username
            //         is viewModel.mAccount.setUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mUsernameInput);
            // localize variables for thread safety
            // viewModel.mAccount != null
            boolean viewModelMAccountJavaLangObjectNull = false;
            // viewModel.mAccount
            com.beldelin.webeoc.mobi.library.data_objects.Account viewModelMAccount = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMAccount = viewModel.mAccount;

                viewModelMAccountJavaLangObjectNull = (viewModelMAccount) != (null);
                if (viewModelMAccountJavaLangObjectNull) {

                    viewModelMAccount.setUsername(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener mPasswordAttrChanged = new android.databinding.InverseBindingListener() {
        // Same pattern again, for the password input and Account.setPassword, with the same null
        // handling.
        @Override
        public void onChange() {
            // Inverse of viewModel.mAccount.password
            //         is viewModel.mAccount.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mPasswordInput);
            // localize variables for thread safety
            // viewModel
            com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mAccount != null
            boolean viewModelMAccountJavaLangObjectNull = false;
            // viewModel.mAccount
            com.beldelin.webeoc.mobi.library.data_objects.Account viewModelMAccount = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMAccount = viewModel.mAccount;

                viewModelMAccountJavaLangObjectNull = (viewModelMAccount) != (null);
                if (viewModelMAccountJavaLangObjectNull) {

                    viewModelMAccount.setPassword(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The three bound inputs are held privately. executeBindings writes their text, and the
     * inverse listeners above read it back.
     */
    private final android.support.design.widget.TextInputEditText mDomainInput;
    private final android.support.design.widget.TextInputEditText mUsernameInput;
    private final android.support.design.widget.TextInputEditText mPasswordInput;
    private android.databinding.InverseBindingListener switchActiveDirectoryCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the switch's checked state into viewModel.isADEnabled. ObservableBoolean.set
        // notifies only when the value changes. That notice comes back through slot 1 and
        // onChangeViewModelIsADEnabled as bit 0x2. The next executeBindings then re-applies the
        // checked state and enables or disables the domain input to match.
        @Override
        public void onChange() {
            // Inverse of viewModel.isADEnabled
            //         is viewModel.isADEnabled.set((boolean) callbackArg_0)
            boolean callbackArg_0 = switchActiveDirectory.isChecked();
            // localize variables for thread safety
            // viewModel.isADEnabled != null
            boolean viewModelIsADEnabledJavaLangObjectNull = false;
            // viewModel.isADEnabled
            android.databinding.ObservableBoolean viewModelIsADEnabled = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelIsADEnabled = viewModel.isADEnabled;

                viewModelIsADEnabledJavaLangObjectNull = (viewModelIsADEnabled) != (null);
                if (viewModelIsADEnabledJavaLangObjectNull) {

                    viewModelIsADEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    public final android.support.v7.widget.SwitchCompat switchActiveDirectory;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 4 given to super is the number of observable slots used with updateRegistration: 0 the
     * account, 1 isADEnabled, 2 isLoading, 3 the view model. mapBindings fills a 13-entry array,
     * where slots 0–6 come from the bound views and 7–12 from sViewsWithIds.
     */
    public ActivityCredentialsLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.mCoordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Tags are cleared only on the bound views, once mapBindings has located them.
        this.mCoordinator.setTag(null);
        this.mSwipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.mSwipeRefresh.setTag(null);
        this.mDomainInput = (android.support.design.widget.TextInputEditText) bindings[4];
        this.mDomainInput.setTag(null);
        this.mUsernameInput = (android.support.design.widget.TextInputEditText) bindings[5];
        this.mUsernameInput.setTag(null);
        this.mPasswordInput = (android.support.design.widget.TextInputEditText) bindings[6];
        this.mPasswordInput.setTag(null);
        this.rlDn = (android.widget.RelativeLayout) bindings[7];
        this.switchActiveDirectory = (android.support.v7.widget.SwitchCompat) bindings[3];
        this.switchActiveDirectory.setTag(null);
        this.tilDomain = (android.support.design.widget.TextInputLayout) bindings[10];
        this.tilPassword = (android.support.design.widget.TextInputLayout) bindings[12];
        this.tilUsername = (android.support.design.widget.TextInputLayout) bindings[11];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.txtActiveDirectory = (android.widget.TextView) bindings[8];
        this.txtAdDescription = (android.widget.TextView) bindings[9];
        // Tagging the root links the view to this binding. invalidateAll then schedules the first
        // full bind rather than running it here.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x100 is set only here, and every mask in
                // executeBindings includes it. So this single bit makes the next pass re-read
                // every value, write every view and install the text watchers and switch listener,
                // which is the block guarded by 0x100 alone.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until executeBindings first clears the flags, and again
        // whenever a change sets a bit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 29 (the view model) is accepted. Any other id returns false, telling
        // the caller the variable is not part of this layout. An object that is not a
        // CredentialsLoginViewModel fails the cast with a ClassCastException.
        boolean variableSet = true;
        // id of the viewModel variable
        if (29 == variableId) {
            setViewModel((com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel ViewModel) {
        // Moves the slot-3 observer from any previous view model to the new one, so that property
        // id 0 from it reaches onChangeViewModel. Passing null only unregisters.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask that re-reads mAccount, isADEnabled or isLoading (0x1f9,
            // 0x10a, 0x10c). A new view model therefore refreshes all shown values. It does not
            // reinstall the listeners, because 0x100 is left clear.
            mDirtyFlags |= 0x8L;
        }
        // Lets observers of this binding see the variable change. requestRebind defers
        // executeBindings rather than running it inline.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, and fieldId is the property
        // id the observable reported, where 0 means the whole object. Returning true tells the
        // base class a rebind is needed. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMAccount((com.beldelin.webeoc.mobi.library.data_objects.Account) object, fieldId);
            case 1 :
                return onChangeViewModelIsADEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModel((com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps Account property ids to dirty bits: 0 → 0x1, 8 → 0x10, 9 → 0x20, 27 → 0x40, 20 → 0x80.
     * Going by the masks in executeBindings, these drive every account read, the toolbar title
     * (0x119), the domain (0x129), the username (0x149) and the password (0x189), in that order.
     * Any other id returns false and causes no rebind.
     */
    private boolean onChangeViewModelMAccount(com.beldelin.webeoc.mobi.library.data_objects.Account ViewModelMAccount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 27: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * ObservableBoolean reports changes as property id 0, which becomes bit 0x2. Through mask
     * 0x10a, that bit drives both the switch and the domain input's enabled state.
     */
    private boolean onChangeViewModelIsADEnabled(android.databinding.ObservableBoolean ViewModelIsADEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 feeds mask 0x10c, the only place the swipe-refresh layout is updated.
     */
    private boolean onChangeViewModelIsLoading(android.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only a whole-object change (id 0) of the view model is handled, with the same bit
     * setViewModel uses. Any other view-model property id is ignored here.
     */
    private boolean onChangeViewModel(com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.mAccount.username
        java.lang.String viewModelMAccountUsername = null;
        // viewModel.mAccount.password
        java.lang.String viewModelMAccountPassword = null;
        // viewModel.isADEnabled
        android.databinding.ObservableBoolean viewModelIsADEnabled = null;
        // viewModel
        com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginViewModel viewModel = mViewModel;
        // viewModel.isLoading
        android.databinding.ObservableBoolean viewModelIsLoading = null;
        // viewModel.mAccount.displayName
        java.lang.String viewModelMAccountDisplayName = null;
        // viewModel.mAccount
        com.beldelin.webeoc.mobi.library.data_objects.Account viewModelMAccount = null;
        // viewModel.mAccount.domain
        java.lang.String viewModelMAccountDomain = null;
        // viewModel.isADEnabled.get()
        boolean viewModelIsADEnabledGet = false;
        // viewModel.isLoading.get()
        boolean viewModelIsLoadingGet = false;

        // Read phase. Each read has its own mask and is null-guarded, so a missing view model,
        // account or ObservableBoolean leaves the locals at null or false. The views are then set
        // to empty or unchecked rather than throwing.
        if ((dirtyFlags & 0x1ffL) != 0) {


                if ((dirtyFlags & 0x1f9L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.mAccount
                            viewModelMAccount = viewModel.mAccount;
                        }
                        // Re-registers slot 0 on whichever account is current each time the
                        // account is re-read. A new view model's account therefore becomes the
                        // observed one, and a null account unregisters.
                        updateRegistration(0, viewModelMAccount);


                        // Example: Account reports id 27, which sets only 0x40. 0x40 & 0x1f9 is
                        // nonzero, so the account is re-read. 0x40 & 0x149 is nonzero, so only the
                        // username is fetched and later written, while 0x40 & 0x189 is 0, so the
                        // password is skipped.
                        if (((dirtyFlags & 0x189L) != 0)) {

                                if (viewModelMAccount != null) {
                                        // read viewModel.mAccount.password
                                        viewModelMAccountPassword = viewModelMAccount.getPassword();
                                }
                        }
                        if (((dirtyFlags & 0x149L) != 0)) {

                                if (viewModelMAccount != null) {
                                        // read viewModel.mAccount.username
                                        viewModelMAccountUsername = viewModelMAccount.getUsername();
                                }
                        }
                        if (((dirtyFlags & 0x119L) != 0)) {

                                if (viewModelMAccount != null) {
                                        // read viewModel.mAccount.displayName
                                        viewModelMAccountDisplayName = viewModelMAccount.getDisplayName();
                                }
                        }
                        if (((dirtyFlags & 0x129L) != 0)) {

                                if (viewModelMAccount != null) {
                                        // read viewModel.mAccount.domain
                                        viewModelMAccountDomain = viewModelMAccount.getDomain();
                                }
                        }
                }
                if ((dirtyFlags & 0x10aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isADEnabled
                            viewModelIsADEnabled = viewModel.isADEnabled;
                        }
                        // Slot 1 tracks the current isADEnabled object, so replacing it on a new
                        // view model moves the observer.
                        updateRegistration(1, viewModelIsADEnabled);


                        if (viewModelIsADEnabled != null) {
                                // read viewModel.isADEnabled.get()
                                viewModelIsADEnabledGet = viewModelIsADEnabled.get();
                        }
                }
                if ((dirtyFlags & 0x10cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading = viewModel.isLoading;
                        }
                        // Slot 2 likewise follows the current isLoading object.
                        updateRegistration(2, viewModelIsLoading);


                        if (viewModelIsLoading != null) {
                                // read viewModel.isLoading.get()
                                viewModelIsLoadingGet = viewModelIsLoading.get();
                        }
                }
        }
        if ((dirtyFlags & 0x10cL) != 0) {

            // The loading flag goes to the app's BindingUtil.bindLoading for the swipe-refresh
            // layout. When there is no view model it is false.
            com.beldelin.webeoc.mobi.library.BindingUtil.bindLoading(this.mSwipeRefresh, viewModelIsLoadingGet);
        }
        if ((dirtyFlags & 0x129L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mDomainInput, viewModelMAccountDomain);
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            // One boolean drives both the switch and whether the domain input accepts edits.
            // Disabling leaves the domain text unchanged, since the text is set separately under
            // 0x129.
            this.mDomainInput.setEnabled(viewModelIsADEnabledGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchActiveDirectory, viewModelIsADEnabledGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Runs only on a full invalidation. Each watcher's after-change hook calls the
            // matching inverse listener, and the switch gets its checked-change inverse listener.
            // They stay attached, so partial rebinds skip this block.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mDomainInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mDomainAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mUsernameInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mUsernameAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mPasswordInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mPasswordAttrChanged);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchActiveDirectory, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchActiveDirectoryCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x149L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mUsernameInput, viewModelMAccountUsername);
        }
        if ((dirtyFlags & 0x189L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mPasswordInput, viewModelMAccountPassword);
        }
        if ((dirtyFlags & 0x119L) != 0) {

            // The toolbar title is the account's display name, or null when there is no view model
            // or account.
            this.toolbar.setTitle(viewModelMAccountDisplayName);
        }
    }

    /**
     * The overloads without a DataBindingComponent delegate using DataBindingUtil's default
     * component.
     */
    public static ActivityCredentialsLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCredentialsLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityCredentialsLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_credentials_login, root, attachToRoot, bindingComponent);
    }

    public static ActivityCredentialsLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCredentialsLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root directly.
        return bind(inflater.inflate(R.layout.activity_credentials_login, null, false), bindingComponent);
    }

    public static ActivityCredentialsLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCredentialsLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is this layout's marker string. Any other view, such as
        // one inflated from a different layout, gets a RuntimeException naming the tag it found.
        if (!"layout/activity_credentials_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCredentialsLoginBinding(bindingComponent, view);
    }
}
