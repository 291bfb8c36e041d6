/*
 * Connects the account-detail screen's widgets to an AccountDetailViewModel and its Account in
 * both directions. Observable changes in the view model, the account, the AD flag or the positions
 * string set bits in a dirty mask. A later executeBindings pass reads the mask and pushes only the
 * affected values into the views. Listeners on the text fields and the switch copy user edits back
 * into the Account or the ObservableBoolean. The static inflate and bind methods build an instance
 * from the layout, and setViewModel must be called before any value appears or any edit is stored.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.BindingUtil;
import com.beldelin.webeoc.mobi.library.ObservableString;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.webeoc_account_detail.AccountDetailViewModel;

/**
 * Registration slots 0 to 3 hold the account, the AD flag, the positions string and the view
 * model. onFieldChange maps each slot to its dirty bit.
 */
public class ActivityAccountDetailBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included sub-layouts to map.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots (8 to 16) in the array
     * filled by mapBindings. Slots 0 to 7 are the tagged, bound views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.til_name, 9);
        sViewsWithIds.put(R.id.til_url, 10);
        sViewsWithIds.put(R.id.txt_active_directory, 11);
        sViewsWithIds.put(R.id.txt_ad_description, 12);
        sViewsWithIds.put(R.id.til_domain, 13);
        sViewsWithIds.put(R.id.til_username, 14);
        sViewsWithIds.put(R.id.til_password, 15);
        sViewsWithIds.put(R.id.til_position, 16);
    }

    /**
     * Public views are only located here and never written by executeBindings, so the owning
     * screen can use them directly.
     */
    public final SwitchCompat switchActiveDirectory;
    public final TextInputLayout tilDomain;
    public final TextInputLayout tilName;
    public final TextInputLayout tilPassword;
    public final TextInputLayout tilPosition;
    public final TextInputLayout tilUrl;
    public final TextInputLayout tilUsername;
    public final Toolbar toolbar;
    public final TextView txtActiveDirectory;
    public final TextView txtAdDescription;
    // views
    private final CoordinatorLayout rootLayout;
    /**
     * Bound input fields. Each gets its text from executeBindings and, apart from positionField,
     * sends edits back through the matching listener below.
     */
    private final TextInputEditText nameField;
    private final TextInputEditText urlField;
    private final TextInputEditText domainField;
    private final TextInputEditText usernameField;
    private final TextInputEditText passwordField;
    private final TextInputEditText positionField;
    // variables
    private AccountDetailViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnPositionClickAndroidViewViewOnClickListener;
    /**
     * Copies the name field's text into the account's display name whenever it changes. The edit
     * is dropped when either the view model or its mAccount is null.
     */
    private InverseBindingListener nameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Read first so the value is captured even when the null checks below discard it.
            String mViewModelMAccountNameGet = TextViewBindingAdapter.getTextString(nameField);
            AccountDetailViewModel viewModel = mViewModel;

            boolean mViewModelJavaLangObjectNull = (viewModel) != (null);
            if (mViewModelJavaLangObjectNull) {
                Account mViewModelMAccount = viewModel.mAccount;

                boolean mViewModelMAccountJavaLangObjectNull = (mViewModelMAccount) != (null);
                if (mViewModelMAccountJavaLangObjectNull) {
                    mViewModelMAccount.setDisplayName(mViewModelMAccountNameGet);
                }
            }
        }
    };
    /**
     * Same write-back as the name listener, targeting setUrl. It is a no-op while no view model or
     * account is set.
     */
    private InverseBindingListener urlTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String mViewModelMAccountUrlGet = TextViewBindingAdapter.getTextString(urlField);
            AccountDetailViewModel viewModel = mViewModel;

            boolean mViewModelJavaLangObjectNull = (viewModel) != (null);
            if (mViewModelJavaLangObjectNull) {
                Account mViewModelMAccount = viewModel.mAccount;

                boolean mViewModelMAccountJavaLangObjectNull = (mViewModelMAccount) != (null);
                if (mViewModelMAccountJavaLangObjectNull) {
                    mViewModelMAccount.setUrl(mViewModelMAccountUrlGet);
                }
            }
        }
    };
    /**
     * Writes the domain text into the account. The field is enabled or disabled from isADEnabled,
     * so this only fires when the user can type or text is set programmatically.
     */
    private InverseBindingListener domainTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String mViewModelMAccountDomainGet = TextViewBindingAdapter.getTextString(domainField);
            AccountDetailViewModel viewModel = mViewModel;

            boolean mViewModelJavaLangObjectNull = (viewModel) != (null);
            if (mViewModelJavaLangObjectNull) {
                Account mViewModelMAccount = viewModel.mAccount;

                boolean mViewModelMAccountJavaLangObjectNull = (mViewModelMAccount) != (null);
                if (mViewModelMAccountJavaLangObjectNull) {
                    mViewModelMAccount.setDomain(mViewModelMAccountDomainGet);
                }
            }
        }
    };
    /**
     * Writes the username text into the account, with the same null guards on view model and
     * account.
     */
    private InverseBindingListener usernameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String mViewModelMAccountUsernameGet = TextViewBindingAdapter.getTextString(usernameField);
            AccountDetailViewModel viewModel = mViewModel;

            boolean mViewModelJavaLangObjectNull = (viewModel) != (null);
            if (mViewModelJavaLangObjectNull) {
                Account mViewModelMAccount = viewModel.mAccount;

                boolean mViewModelMAccountJavaLangObjectNull = (mViewModelMAccount) != (null);
                if (mViewModelMAccountJavaLangObjectNull) {
                    mViewModelMAccount.setUsername(mViewModelMAccountUsernameGet);
                }
            }
        }
    };
    /**
     * Writes the password text into the account, with the same null guards on view model and
     * account.
     */
    private InverseBindingListener passwordTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String mViewModelMAccountPasswordGet = TextViewBindingAdapter.getTextString(passwordField);
            AccountDetailViewModel viewModel = mViewModel;

            boolean mViewModelJavaLangObjectNull = (viewModel) != (null);
            if (mViewModelJavaLangObjectNull) {
                Account mViewModelMAccount = viewModel.mAccount;

                boolean mViewModelMAccountJavaLangObjectNull = (mViewModelMAccount) != (null);
                if (mViewModelMAccountJavaLangObjectNull) {
                    mViewModelMAccount.setPassword(mViewModelMAccountPasswordGet);
                }
            }
        }
    };
    /**
     * Pushes the switch state into the view model's isADEnabled. That fires slot 1, marks bit 0x2
     * and leads the next pass to enable or disable domainField to match.
     */
    private InverseBindingListener switchActiveDirectoryandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The new checked state is read from the view, not from the flag, because the flag is
            // the value being updated.
            boolean callbackArg_0Boolean = switchActiveDirectory.isChecked();
            AccountDetailViewModel viewModel = mViewModel;

            boolean mViewModelJavaLangObjectNull = (viewModel) != (null);
            if (mViewModelJavaLangObjectNull) {
                ObservableBoolean viewModelIsADEnabled = viewModel.isADEnabled;

                boolean viewModelIsADEnabledJavaLangObjectNull = (viewModelIsADEnabled) != (null);
                if (viewModelIsADEnabledJavaLangObjectNull) {
                    viewModelIsADEnabled.set(callbackArg_0Boolean);
                }
            }
        }
    };
    // bits: 0x1 account, 0x2 isADEnabled, 0x4 txtPositions, 0x8 viewModel, 0x10 displayName,
    // 0x20 url, 0x40 domain, 0x80 username, 0x100 password, 0x200 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Resolves all 17 views from the root, clears the binding tags on the bound ones and schedules
     * a full first pass.
     */
    public ActivityAccountDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 reserves the four observable registration slots used by updateRegistration.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);

        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Tags on bound views exist only to locate them during mapBindings. They are cleared so
        // the views' own tag slot is free.
        this.rootLayout.setTag(null);
        this.nameField = (TextInputEditText) bindings[1];
        this.nameField.setTag(null);
        this.urlField = (TextInputEditText) bindings[2];
        this.urlField.setTag(null);
        this.domainField = (TextInputEditText) bindings[4];
        this.domainField.setTag(null);
        this.usernameField = (TextInputEditText) bindings[5];
        this.usernameField.setTag(null);
        this.passwordField = (TextInputEditText) bindings[6];
        this.passwordField.setTag(null);
        this.positionField = (TextInputEditText) bindings[7];
        this.positionField.setTag(null);
        this.switchActiveDirectory = (SwitchCompat) bindings[3];
        this.switchActiveDirectory.setTag(null);
        this.tilDomain = (TextInputLayout) bindings[13];
        this.tilName = (TextInputLayout) bindings[9];
        this.tilPassword = (TextInputLayout) bindings[15];
        this.tilPosition = (TextInputLayout) bindings[16];
        this.tilUrl = (TextInputLayout) bindings[10];
        this.tilUsername = (TextInputLayout) bindings[14];
        this.toolbar = (Toolbar) bindings[8];
        this.txtActiveDirectory = (TextView) bindings[11];
        this.txtAdDescription = (TextView) bindings[12];
        // Lets the root view be mapped back to this binding instance.
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings installs the text and switch
        // listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 29: // viewModel
                setViewModel((AccountDetailViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swaps the view model, listens to its own property changes through slot 3 and marks bit 0x8.
     * 0x8 is in every mask, so all values and the click listener refresh; only the one-time
     * watchers stay as they are.
     */
    public void setViewModel(AccountDetailViewModel ViewModel) {
        // Registering before storing means an old view model stops notifying this binding once it
        // is replaced. Passing null unregisters.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        // Only requests a pass; the views update later when executeBindings runs, not before this
        // method returns.
        super.requestRebind();
    }

    public AccountDetailViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMAccount((Account) object, fieldId);
            case 1:
                return onChangeViewModelIsADEnabled((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelTxtPositions((ObservableString) object, fieldId);
            case 3:
                return onChangeViewModel((AccountDetailViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Translates an Account property id into its dirty bit. Id 0 means the whole object changed
     * and sets 0x1, which every account mask includes. For example, id 20 sets 0x100 and refreshes
     * only the password field; unknown ids return false.
     */
    private boolean onChangeViewModelMAccount(Account ViewModelMAccount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 9: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 20: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 26: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 27: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any change to the flag marks 0x2, which drives both the switch's checked state and
     * domainField's enabled state.
     */
    private boolean onChangeViewModelIsADEnabled(ObservableBoolean ViewModelIsADEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks 0x4 so the next pass rebinds positionField from the ObservableString.
     */
    private boolean onChangeViewModelTxtPositions(ObservableString ViewModelTxtPositions, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only a whole-object notification (id 0) is handled. Individual view model property ids are
     * ignored here because the bound parts are watched through their own slots.
     */
    private boolean onChangeViewModel(AccountDetailViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so notifications arriving during this pass set fresh
        // bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelMAccountPassword = null;
        String viewModelMAccountUsername = null;
        boolean viewModelIsADEnabledGet = false;
        String viewModelMAccountUrl = null;
        AccountDetailViewModel viewModel = mViewModel;
        ObservableString viewModelTxtPositions = null;
        String viewModelMAccountDisplayName = null;
        ObservableBoolean viewModelIsADEnabled = null;
        Account viewModelMAccount = null;
        String viewModelMAccountDomain = null;
        View.OnClickListener viewModelOnPositionClickListener = null;

        // 0x3ff covers every bit. The view-model reading blocks are skipped entirely when nothing
        // is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x3f9 is every bit except 0x2 and 0x4, which concern only the AD flag and the
            // positions string and so need no account read.
            if ((dirtyFlags & 0x3f9L) != 0) {
                if (viewModel != null) {
                    viewModelMAccount = viewModel.mAccount;
                }
                // Re-registers on each pass that reads the account, so replacing mAccount moves
                // the listener to the new object, and a null account just drops it.
                updateRegistration(0, viewModelMAccount);
                // Each getter shares its mask with the setText block that uses it. Worked example:
                // dirtyFlags 0x100 matches 0x309 and reads the password. It fails 0x289, so the
                // username stays null, but its setText is skipped by the same mask and the field
                // is never blanked.
                if ((dirtyFlags & 0x309L) != 0 && viewModelMAccount != null) {
                    viewModelMAccountPassword = viewModelMAccount.getPassword();
                }
                if ((dirtyFlags & 0x289L) != 0 && viewModelMAccount != null) {
                    viewModelMAccountUsername = viewModelMAccount.getUsername();
                }
                if ((dirtyFlags & 0x229L) != 0 && viewModelMAccount != null) {
                    viewModelMAccountUrl = viewModelMAccount.getUrl();
                }
                if ((dirtyFlags & 0x219L) != 0 && viewModelMAccount != null) {
                    viewModelMAccountDisplayName = viewModelMAccount.getDisplayName();
                }
                if ((dirtyFlags & 0x249L) != 0 && viewModelMAccount != null) {
                    viewModelMAccountDomain = viewModelMAccount.getDomain();
                }
            }
            if ((dirtyFlags & 0x20aL) != 0) {
                if (viewModel != null) {
                    viewModelIsADEnabled = viewModel.isADEnabled;
                }
                updateRegistration(1, viewModelIsADEnabled);
                if (viewModelIsADEnabled != null) {
                    viewModelIsADEnabledGet = viewModelIsADEnabled.get();
                }
            }
            if ((dirtyFlags & 0x20cL) != 0) {
                if (viewModel != null) {
                    viewModelTxtPositions = viewModel.txtPositions;
                }
                updateRegistration(2, viewModelTxtPositions);
            }
            // The single listener instance is reused and repointed at the current view model. When
            // the view model is null the local stays null, which clears the field's click listener
            // below.
            if ((dirtyFlags & 0x208L) != 0 && viewModel != null) {
                viewModelOnPositionClickListener = (mViewModelOnPositionClickAndroidViewViewOnClickListener == null ? (mViewModelOnPositionClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnPositionClickAndroidViewViewOnClickListener).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x219L) != 0) {
            TextViewBindingAdapter.setText(this.nameField, viewModelMAccountDisplayName);
        }
        // Runs only on a full rebind, so the watchers and switch listener are installed once per
        // invalidateAll rather than stacked on every pass.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.urlField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, urlTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.domainField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, domainTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.usernameField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, usernameTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordTextAttrChanged);
            // Only the inverse listener is passed; no plain checked-change callback is set.
            CompoundButtonBindingAdapter.setListeners(this.switchActiveDirectory, (CompoundButton.OnCheckedChangeListener)null, switchActiveDirectoryandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x229L) != 0) {
            TextViewBindingAdapter.setText(this.urlField, viewModelMAccountUrl);
        }
        if ((dirtyFlags & 0x249L) != 0) {
            TextViewBindingAdapter.setText(this.domainField, viewModelMAccountDomain);
        }
        // One value drives both views, so the domain field is editable exactly while the switch is
        // on. With no view model both get false.
        if ((dirtyFlags & 0x20aL) != 0) {
            this.domainField.setEnabled(viewModelIsADEnabledGet);
            CompoundButtonBindingAdapter.setChecked(this.switchActiveDirectory, viewModelIsADEnabledGet);
        }
        if ((dirtyFlags & 0x289L) != 0) {
            TextViewBindingAdapter.setText(this.usernameField, viewModelMAccountUsername);
        }
        if ((dirtyFlags & 0x309L) != 0) {
            TextViewBindingAdapter.setText(this.passwordField, viewModelMAccountPassword);
        }
        // positionField has no text watcher, so its text flows one way from txtPositions through
        // BindingUtil. User input reaches the view model through the click listener instead.
        if ((dirtyFlags & 0x20cL) != 0) {
            BindingUtil.bindEditText(this.positionField, viewModelTxtPositions);
        }
        // 0x208 means a new view model or a full rebind; the listener is unaffected by account or
        // flag changes.
        if ((dirtyFlags & 0x208L) != 0) {
            this.positionField.setOnClickListener(viewModelOnPositionClickListener);
        }
    }

    /**
     * Uses the process-wide default DataBindingComponent. The variant below can take a custom one.
     */
    public static ActivityAccountDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAccountDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityAccountDetailBinding) DataBindingUtil.<ActivityAccountDetailBinding>inflate(inflater, R.layout.activity_account_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityAccountDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and binds the result, so the caller must attach the root view
     * itself.
     */
    public static ActivityAccountDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_account_detail, null, false), bindingComponent);
    }

    public static ActivityAccountDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated view of this layout in a new binding.
     */
    public static ActivityAccountDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag identifies which layout the view came from. Any other view, or one without
        // that tag, is rejected with a RuntimeException before construction.
        if (!"layout/activity_account_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAccountDetailBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks on positionField to the view model. It is kept as a reusable object so
     * rebinding swaps its target instead of creating a new listener.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private AccountDetailViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener rather than one
         * with no target.
         */
        public OnClickListenerImpl setValue(AccountDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Calls onPositionClick on whichever view model was last passed to setValue, handing
            // it the clicked view.
            this.value.onPositionClick(arg0);
        }
    }
}
