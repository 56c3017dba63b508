/*
 * Shows one list of SavedSearch entries in a RecyclerView as two row kinds: entries with an empty
 * or null country id become saved-search rows, with a checkbox, mobile and email notification
 * icons and a new-listings badge, and entries with a country id become recent-search rows with a
 * save button. Checkbox state is kept in a boolean array indexed by list position. Bulk actions
 * read that array: removal with undo, and switching notifications on or off. Every change is
 * reported to the OnSavedSearchListener and confirmed with a snackbar raised above the bottom bar.
 * setData supplies the list, the presenters that build row text and the login state, and it resets
 * the selection.
 */
package com.jalvobex.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.OnSavedSearchListener;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for saved-search rows, chosen when the entry's country id is empty.
     */
    private static final int SAVED_SEARCH_TYPE = 1;
    /**
     * Code passed to onModifySearchItem for email changes; it shares the value 2 with
     * LAST_SEARCH_TYPE, but the two are used in different places: one as a listener argument, the
     * other as a view type.
     */
    private static final int EMAIL_TYPE = 2;
    private static final int LAST_SEARCH_TYPE = 2;
    /**
     * Code passed to onModifySearchItem for mobile notification changes.
     */
    public static final int MOBILE_TYPE = 1;

    /**
     * Anchor view given to Snackbar.make for every snackbar this adapter shows.
     */
    private View mParent;
    private ArrayList<SavedSearch> mSearches;
    /**
     * Taken from the parent in onCreateViewHolder and used for strings, resources and the theme
     * lookup in the snackbar helpers.
     */
    private Context mContext;
    private OnSavedSearchListener mSavedSearchListener;
    private BaseSavedSearchesPresenter mBaseSearchPresenter;
    /**
     * Set only through setData, not by the constructor, yet it is read on every saved-row bind and
     * on icon clicks, so setData must run before such rows are bound.
     */
    private BaseLoginPresenter mBaseLoginPresenter;
    /**
     * Adapter position of the recent search whose save button was last tapped, or -1 when none is
     * pending; removing a recent search resets it.
     */
    private int mModifiedLastSearchPosition = -1;
    /**
     * Parallel to mSearches by position: index i is true while row i is checked. It is created
     * only in setData and rebuilt all-false after a removal or an undo, so its length follows the
     * list size.
     */
    private boolean[] mCheckedSearches;

    /**
     * Leaves the login presenter and the selection array unset; both come from setData.
     */
    public SavedSearchesRecyclerAdapter(View parent, ArrayList<SavedSearch> searches, BaseSavedSearchesPresenter
            baseSearchPresenter, OnSavedSearchListener searchListener) {
        mSearches = searches;
        mBaseSearchPresenter = baseSearchPresenter;
        mSavedSearchListener = searchListener;
        mParent = parent;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder savedSearchesViewHolder;
        mContext = parent.getContext();
        View itemView;
        // A null entry gives view type -1, and this default inflates the saved-search layout for
        // it.
        switch (viewType) {
            case SAVED_SEARCH_TYPE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_saved_searches, parent, false);
                savedSearchesViewHolder = new SavedSearchesViewHolder(itemView);
                break;
            case LAST_SEARCH_TYPE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_last_search, parent, false);
                savedSearchesViewHolder = new LastSearchesViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_saved_searches, parent, false);
                savedSearchesViewHolder = new SavedSearchesViewHolder(itemView);
        }

        return savedSearchesViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Picks the row kind from the country id, e.g. an entry whose country id is set gives
        // LAST_SEARCH_TYPE, while an empty or null id gives SAVED_SEARCH_TYPE.
        SavedSearch search = mSearches.get(position);
        if (search != null) {
            if (TextUtils.isEmpty(search.getCountryId())) {
                viewType = SAVED_SEARCH_TYPE;
            } else {
                viewType = LAST_SEARCH_TYPE;
            }
        } else {
            viewType = -1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SavedSearch search = mSearches.get(position);
        // Switches on the holder's own type so the cast matches the holder class made in
        // onCreateViewHolder; the default cast matches that method's default branch.
        switch (holder.getItemViewType()) {
            case SAVED_SEARCH_TYPE:
                populateSavedSearchItem((SavedSearchesViewHolder) holder, position, search);
                break;
            case LAST_SEARCH_TYPE:
                populateRecentSearchItem((LastSearchesViewHolder) holder, position, search);
                break;
            default:
                populateSavedSearchItem((SavedSearchesViewHolder) holder, position, search);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mSearches == null ? 0 : mSearches.size();
    }

    /**
     * Replaces the list and both presenters, refreshes every row and then gives each entry an
     * unchecked slot in a new selection array.
     */
    public void setData(ArrayList<SavedSearch> savedSearches, BaseSavedSearchesPresenter baseSearchPresenter,
                        BaseLoginPresenter baseLoginPresenter) {
        mSearches = savedSearches;
        mBaseSearchPresenter = baseSearchPresenter;
        mBaseLoginPresenter = baseLoginPresenter;
        notifyDataSetChanged();
        // Calls size() on the new list, so a null list fails here.
        notifyItemRangeChanged(0, mSearches.size());
        mCheckedSearches = new boolean[mSearches.size()];

    }

    public void removeCheckedItems() {
        // Maps each removed search to its original position so it can be restored on undo
        SparseArray<SavedSearch> removedItems = new SparseArray<>();
        // Walks the selection array in ascending position order, so the SparseArray keys come out
        // sorted.
        for (int i = 0; i < mCheckedSearches.length; i++) {
            if (mCheckedSearches[i]) {
                removedItems.put(i, mSearches.get(i));
            }
        }

        // The values come out in ascending original-position order, which is the order the
        // listener receives.
        List<SavedSearch> removedItemsList = getListFromSparseArray(removedItems);

        for (SavedSearch searchToRemove : removedItemsList) {
            // Looks up the position before removing, because each removal shifts later rows. E.g.
            // with positions 1 and 3 checked in five rows, removing row 1 moves the old row 3 to
            // index 2, so indexOf returns 2 for its notifyItemRemoved.
            int searchPosition = mSearches.indexOf(searchToRemove);
            if (mSearches.remove(searchToRemove)) {
                notifyItemRemoved(searchPosition);
                // Rebinds the rows after the gap so their positions and dividers are redrawn.
                notifyItemRangeChanged(searchPosition, mSearches.size());
            }
        }

        mSavedSearchListener.onRemoveSearchItem(removedItemsList);

        // Passes the original positions, not the list, so undo can put each search back where it
        // was.
        showItemsRemovedSnackbar(removedItems);
        // Clears the selection at the new, smaller size.
        mCheckedSearches = new boolean[mSearches.size()];
    }

    public void unCheckAllItems() {
        // Rebinds only the rows that were checked.
        for (int i = 0; i < mCheckedSearches.length; i++) {
            if (mCheckedSearches[i]) {
                mCheckedSearches[i] = false;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Collects the checked searches in ascending position order.
     */
    public List<SavedSearch> getSelectedItems() {
        List<SavedSearch> selectedSearches = new ArrayList<>();
        for (int i = 0; i < mCheckedSearches.length; i++) {
            if (mCheckedSearches[i]) {
                selectedSearches.add(mSearches.get(i));
            }
        }
        return selectedSearches;
    }

    public int getNumberOfItemsChecked() {
        int numberOfItems = 0;
        for (boolean checkedSearch : mCheckedSearches) {
            if (checkedSearch) {
                numberOfItems++;
            }
        }
        return numberOfItems;
    }

    private void setEditCheckBoxChecked(SavedSearchesViewHolder viewHolder, int position) {
        // Re-applies the stored state on every bind, because recycled holders still show the
        // checkbox state of the row they last held.
        if (mCheckedSearches[position]) {
            viewHolder.mEditSaveSearchCheckBox.setChecked(true);
        } else {
            viewHolder.mEditSaveSearchCheckBox.setChecked(false);
        }
    }

    /**
     * Changes only rows that are checked and whose flag differs from the target, then reports the
     * count. E.g. three checked rows, one already on, hasNotification true: two rows change, two
     * onModifySearchItem calls with MOBILE_TYPE, and the snackbar reads "2 " followed by the
     * mobile-on string.
     */
    public void setAllCheckedMobileNotification(boolean hasNotification) {
        int numberOfModifiedElements = 0;
        for (int i = 0; i < mSearches.size(); i++) {
            // A null mobile flag is treated as off.
            Boolean searchHasMobileNotification = mSearches.get(i).getMobileNotificationSelected() == null ? false : mSearches.get(i).getMobileNotificationSelected();
            if (hasNotification != searchHasMobileNotification) {
                if (mCheckedSearches[i]) {
                    mSearches.get(i).setMobileNotificationSelected(hasNotification);
                    notifyItemChanged(i);
                    mSavedSearchListener.onModifySearchItem(mSearches.get(i), MOBILE_TYPE);
                    numberOfModifiedElements++;
                }
            }
        }
        String snackbarText;
        if (hasNotification) {
            snackbarText = numberOfModifiedElements + " " + mContext.getString(R.string.mobile_notifications_on);
        } else {
            snackbarText = numberOfModifiedElements + " " + mContext.getString(R.string.mobile_notifications_off);
        }
        showNotificationModifiedSnackBar(snackbarText);
    }

    /**
     * Same flow as the mobile variant: only checked rows whose email flag differs are changed,
     * reported with EMAIL_TYPE and counted in the snackbar text.
     */
    public void setAllCheckedEmailNotification(boolean hasNotification) {
        int numberOfModifiedElements = 0;
        for (int i = 0; i < mSearches.size(); i++) {
            if (mCheckedSearches[i]) {
                if (hasNotification != mSearches.get(i).getEmailNotificationSelected()) {
                    mSearches.get(i).setEmailNotificationSelected(hasNotification);
                    notifyItemChanged(i);
                    mSavedSearchListener.onModifySearchItem(mSearches.get(i), EMAIL_TYPE);
                    numberOfModifiedElements++;
                }
            }
        }
        String snackbarText;
        if (hasNotification) {
            snackbarText = numberOfModifiedElements + " " + mContext.getString(R.string.email_notifications_on);
        } else {
            snackbarText = numberOfModifiedElements + " " + mContext.getString(R.string.email_notifications_off);
        }
        showNotificationModifiedSnackBar(snackbarText);
    }

    private void populateSavedSearchItem(SavedSearchesViewHolder savedSearchesViewHolder, int position, SavedSearch search) {

        boolean showItemDivider = shouldShowSavedSearchesDivider(position);
        // The divider shows only above a saved search at position 0.
        savedSearchesViewHolder.mSavedSearchesDivider.setVisibility(showItemDivider ? View.VISIBLE : View.GONE);
        savedSearchesViewHolder.mTextTitleView.setText(mBaseSearchPresenter.getSavedSearchTitle
                (search.getSearchParameters(), search.getNumberOfResults()));
        // An empty description hides the text view rather than leaving a blank line.
        String descripcion = mBaseSearchPresenter.getSavedSearchDescription(search.getSearchParameters());
        savedSearchesViewHolder.mTextDescriptionView
                .setText(descripcion);
        savedSearchesViewHolder.mTextDescriptionView.setVisibility(TextUtils.isEmpty(descripcion) ? View.GONE : View
                .VISIBLE);
        setNewListingsNumber(savedSearchesViewHolder, search);
        // The user-level switch only changes what is drawn: with it off, the icon shows off, but
        // the search's stored mobile flag stays as it is.
        boolean hasUserNotifications = mBaseLoginPresenter.getUserNotificationsEnabled();
        if (hasUserNotifications) {
            setMobileNotificationIcon(savedSearchesViewHolder, Boolean.TRUE.equals(search.getMobileNotificationSelected()));
        } else {
            setMobileNotificationIcon(savedSearchesViewHolder, false);
        }
        setEmailNotificationIcon(savedSearchesViewHolder, search.getEmailNotificationSelected());
        setEditCheckBoxChecked(savedSearchesViewHolder, position);
        // Re-attaches the checkbox and icon click listeners on every bind.
        savedSearchesViewHolder.setUpComponents();

    }

    /**
     * Recent rows show only a divider, a title and a description; they have no checkbox or
     * notification icons.
     */
    private void populateRecentSearchItem(LastSearchesViewHolder recentSearchesViewHolder, int position, SavedSearch
            search) {

        // Recent rows take their title and description from the same presenter methods as saved
        // rows.
        boolean showItemDivider = shouldShowLastSearchesDivider(position);
        recentSearchesViewHolder.mLastSearchDivider.setVisibility(showItemDivider ? View.VISIBLE : View.GONE);
        recentSearchesViewHolder.mTextTitleView.setText(mBaseSearchPresenter.getSavedSearchTitle(search
                .getSearchParameters(), search.getNumberOfResults()));
        String descripcion = mBaseSearchPresenter.getSavedSearchDescription(search.getSearchParameters());
        recentSearchesViewHolder.mTextDescriptionView.setText
                (descripcion);
        recentSearchesViewHolder.mTextDescriptionView.setVisibility(TextUtils.isEmpty(descripcion) ? View.GONE : View
                .VISIBLE);
    }

    private boolean shouldShowSavedSearchesDivider(int position) {
        // True only for the first row, and only when that row is a saved search.
        return position == 0 && TextUtils.isEmpty(mSearches.get(position).getCountryId());
    }

    private boolean shouldShowLastSearchesDivider(int position) {
        // Shows the divider on the first recent row: at position 0 when it is a recent search, or
        // when the previous entry's country id is null. E.g. in [saved, saved, recent], position 2
        // sees a null id above it and shows the divider.
        return (position == 0 && (!TextUtils.isEmpty(mSearches.get(position).getCountryId()))
                || (mSearches.get(position - 1).getCountryId() == null));
    }

    public List<SavedSearch> getList() {
        // Returns the adapter's own list, so changes made through it reach the adapter without any
        // notify call.
        return mSearches;
    }

    public void removeLastSearch(int position) {
        // The first-of-kind check reads neighbours at their old positions, so it has to run before
        // the removal.
        boolean isFirstOfKind = removedLastSearchIsFirstOfItsKind(position);
        mSearches.remove(position);
        // Refreshes every row with no remove animation; the extra notifyItemChanged then rebinds
        // the row that moved into the gap.
        notifyDataSetChanged();
        mModifiedLastSearchPosition = -1;
        if (isFirstOfKind) {
            //last search divider should be hidden if search is last and first of kind(last searches)
            //savedsearches divider should appear on first element if removed is first element
            notifyItemChanged(position);
        }
    }

    public void removeLastSearchWithAnimation(int position) {
        boolean isFirstOfKind = removedLastSearchIsFirstOfItsKind(position);
        mSearches.remove(position);
        // Animated variant: only the removed row is signalled, so the row that moves into the
        // position is rebound separately to update its divider.
        notifyItemRemoved(position);
        mModifiedLastSearchPosition = -1;
        if (isFirstOfKind) {
            //last search divider should be hidden if search is last and first of kind(last searches)
            //savedsearches divider should appear on first element if removed is first element
            notifyItemChanged(position);
        }
    }

    /**
     * True when the list has more than one entry and either the next entry is a recent search or
     * the previous entry's country id is null. E.g. [saved A, recent B, recent C] at position 1: C
     * has a country id, so the result is true. A one-entry list always gives false.
     */
    private boolean removedLastSearchIsFirstOfItsKind(int position) {
        boolean isFirstOfKind = false;
        int numberOfSearches = mSearches.size();
        if (numberOfSearches > 1) {
            if (position + 1 < mSearches.size() && !TextUtils.isEmpty(mSearches.get(position + 1).getCountryId())) {
                isFirstOfKind = true;
            } else if (position > 0 && mSearches.get(position - 1).getCountryId() == null) {
                isFirstOfKind = true;
            }
        }
        return isFirstOfKind;
    }

    public void addNewSavedSearch(SavedSearch search) {
        // New saved searches go to the top, above the recent ones.
        mSearches.add(0, search);
        notifyItemInserted(0);
        if (mSearches.size() > 0) {
            // Rebinds the previous first row, now at position 1, so its position-0 divider is
            // hidden.
            notifyItemChanged(1);
        }
        createGenericSnackbarOverBottomBar(mContext.getResources().getString(R.string.text_saved_search_saved)).show();
    }

    public SavedSearch getSearch(int position) {
        // E.g. with three searches, position 3 throws with "Position = 3 Must be between 0 and 2".
        if (position < 0 || position >= mSearches.size()) {
            throw new IndexOutOfBoundsException("Position = " + position + " Must be between 0 and " + (mSearches
                    .size
                    () - 1));
        }
        return mSearches.get(position);
    }

    public int getModifiedLastSearchPosition() {
        // Holds the value recorded by the save button before saveSearch was called, or -1.
        return mModifiedLastSearchPosition;
    }

    /**
     * Inner, non-static class, so its click listeners read and write the adapter's list, selection
     * array and presenters directly.
     */
    private class SavedSearchesViewHolder extends RecyclerView.ViewHolder {

        View mSavedSearchesDivider;
        TextView mTextTitleView;
        TextView mTextDescriptionView;
        CheckBox mEditSaveSearchCheckBox;
        ImageView mMobileNotificationsIcon;
        ImageView mEmailNotificationIcon;
        TextView mNewListingsNumber;
        ViewGroup mSavedSearchContainer;

        SavedSearchesViewHolder(View itemView) {
            super(itemView);

            mSavedSearchesDivider = itemView.findViewById(R.id.layout_header_savedsearches);
            mTextTitleView = (TextView) itemView.findViewById(R.id.textview_savedsearch_title);
            mTextDescriptionView = (TextView) itemView.findViewById(R.id.text_description_search);

            mEditSaveSearchCheckBox = (CheckBox) itemView.findViewById(R.id.saved_search_checkbox);
            mMobileNotificationsIcon = (ImageView) itemView.findViewById(R.id.mobile_notification_icon);
            mEmailNotificationIcon = (ImageView) itemView.findViewById(R.id.email_notification_icon);
            mNewListingsNumber = (TextView) itemView.findViewById(R.id.textview_drawer_numberofelements);
            mSavedSearchContainer = (ViewGroup) itemView.findViewById(R.id.layout_savedsearch_container);

            mSavedSearchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it stays correct after rows
                    // above are inserted or removed.
                    mSavedSearchListener.onSavedSearchClickedItem(getAdapterPosition());
                }
            });

            // Sets the listeners once here; populateSavedSearchItem sets them again on each bind.
            setUpComponents();
        }

        void setUpComponents() {
            setEditCheckbox();
            setMobileNotificationListener();
            setEmailNotificationListener();

        }

        private void setEditCheckbox() {
            mEditSaveSearchCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Stores the new checkbox state at the current position, then starts action
                    // mode on every click, whether the box was checked or unchecked.
                    mCheckedSearches[position] = mEditSaveSearchCheckBox.isChecked();
                    startActionMode();
                }
            });
        }

        private void setEmailNotificationListener() {
            mEmailNotificationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Email toggling needs a logged-in user; otherwise the listener shows the
                    // login dialog and nothing changes.
                    if (mBaseLoginPresenter.isUserLogged()) {
                        updateEmailNotificationsStatus();
                    } else {
                        mSavedSearchListener.showLoginSignUpDialog();
                    }
                }
            });
        }

        /**
         * Reads the current flag, swaps the icon on this holder directly instead of rebinding,
         * shows the message for the new state, then stores the flipped flag and reports it with
         * EMAIL_TYPE.
         */
        void updateEmailNotificationsStatus() {
            SavedSearch savedSearch = mSearches.get(getAdapterPosition());
            boolean currentNotificationStatus = savedSearch.getEmailNotificationSelected();
            if (currentNotificationStatus) {
                mEmailNotificationIcon.setImageResource(R.drawable.ic_email_notification_off);
                showNotificationModifiedSnackBar(itemView.getContext().getString(R.string.email_notifications_off));
            } else {
                mEmailNotificationIcon.setImageResource(R.drawable.ic_email_notification_on);
                showNotificationModifiedSnackBar(itemView.getContext().getString(R.string.email_notifications_on));
            }
            savedSearch.setEmailNotificationSelected(!currentNotificationStatus);
            mSavedSearchListener.onModifySearchItem(savedSearch, EMAIL_TYPE);
        }

        private void setMobileNotificationListener() {
            mMobileNotificationsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mobile toggling depends on the user-level notification switch, not on login;
                    // when it is off, the activation dialog appears instead.
                    SavedSearch savedSearch = mSearches.get(getAdapterPosition());
                    if (mBaseLoginPresenter.getUserNotificationsEnabled()) {
                        updateMobileNotificationsStatus(savedSearch);
                    } else {
                        mSavedSearchListener.showActivateNotificationsDialog();
                    }
                }
            });
        }

        void updateMobileNotificationsStatus(SavedSearch savedSearch) {
            // A null flag counts as off, so the first tap on such a search turns mobile
            // notifications on.
            boolean currentMobileNotificationStatus = Boolean.TRUE.equals(savedSearch.getMobileNotificationSelected());

            if (currentMobileNotificationStatus) {
                mMobileNotificationsIcon.setImageResource(R.drawable.ic_mobile_notification_off);
                showNotificationModifiedSnackBar(itemView.getContext().getString(R.string.mobile_notifications_off));
            } else {
                mMobileNotificationsIcon.setImageResource(R.drawable.ic_mobile_notification_on);
                showNotificationModifiedSnackBar(itemView.getContext().getString(R.string.mobile_notifications_on));
            }
            savedSearch.setMobileNotificationSelected(!currentMobileNotificationStatus);
            mSavedSearchListener.onModifySearchItem(savedSearch, MOBILE_TYPE);
        }
    }


    /**
     * Holder for recent-search rows; its listeners report the adapter position at click time.
     */
    private class LastSearchesViewHolder extends RecyclerView.ViewHolder {

        View mLastSearchDivider;
        TextView mTextTitleView;
        TextView mTextDescriptionView;
        Button mAddToSavedSearches;
        ViewGroup mLastSearchContainer;

        LastSearchesViewHolder(View itemView) {
            super(itemView);

            mLastSearchDivider = itemView.findViewById(R.id.layout_recentsearch_divider);
            mTextTitleView = (TextView) itemView.findViewById(R.id.textview_recentsearch_title);
            mTextDescriptionView = (TextView) itemView.findViewById(R.id.textview_recentsearch_description);
            mAddToSavedSearches = (Button) itemView.findViewById(R.id.button_recentsearches_savesearch);
            mLastSearchContainer = (ViewGroup) itemView.findViewById(R.id.layout_recentsearch_container);

            setUpComponents();
        }

        private void setUpComponents() {
            mLastSearchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSavedSearchListener.onLastSearchClickedItem(getAdapterPosition());
                }
            });
            // The save button defers to the adapter, which records the position before asking the
            // listener to save.
            mAddToSavedSearches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddLastSearchToSavedSearch(LastSearchesViewHolder.this);
                }
            });
        }
    }

    private void onAddLastSearchToSavedSearch(RecyclerView.ViewHolder viewHolder) {
        // Recorded before the listener call, so getModifiedLastSearchPosition already returns this
        // row while saveSearch runs and afterwards.
        mModifiedLastSearchPosition = viewHolder.getAdapterPosition();
        mSavedSearchListener.saveSearch(mSearches.get(mModifiedLastSearchPosition));
    }

    private List<SavedSearch> getListFromSparseArray(SparseArray<SavedSearch> removedItems) {

        List<SavedSearch> list = new ArrayList<SavedSearch>();
        // valueAt follows index order, which is ascending key order, so the list keeps the
        // original row order.
        for (int i = 0; i < removedItems.size(); i++) {
            list.add(removedItems.valueAt(i));
        }
        return list;

    }


    /**
     * The undo action reinserts each search at its recorded position in ascending order, so every
     * earlier gap is filled before a later index is used. E.g. rows 1 and 3 of five were removed:
     * inserting at 1 makes four rows, then inserting at 3 makes five in the original order.
     */
    private void showItemsRemovedSnackbar(final SparseArray<SavedSearch> itemsRemoved) {

        createGenericSnackbarOverBottomBar(mContext.getResources().getString(R.string.text_saved_search_removed))
                .setAction(R.string.text_listing_removed_undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<SavedSearch> removedSearch = new ArrayList<>();
                        for (int i = 0; i < itemsRemoved.size(); i++) {
                            int pos = itemsRemoved.keyAt(i);
                            //Retrieve the key in the position i

                            SavedSearch search = itemsRemoved.get(pos);
                            removedSearch.add(itemsRemoved.get(pos));
                            mSearches.add(pos, search);
                            // indexOf finds the first equal element, which is where notifications
                            // are sent.
                            notifyItemInserted(mSearches.indexOf(search));
                            notifyItemRangeChanged(mSearches.indexOf(search), mSearches.size());
                        }
                        // Tells the listener which searches came back, in ascending original
                        // order.
                        mSavedSearchListener.onUndoSearchItem(removedSearch);
                        // The restored rows come back unchecked, in a selection array sized to the
                        // full list.
                        mCheckedSearches = new boolean[mSearches.size()];
                    }
                }).show();
    }

    private void setNewListingsNumber(SavedSearchesViewHolder savedSearchesViewHolder, SavedSearch search) {
        // A null or zero count hides the badge; any other count is shown as plain digits.
        if (search.getNewListings() == null || search.getNewListings() == 0) {
            savedSearchesViewHolder.mNewListingsNumber.setVisibility(View.GONE);
        } else {
            savedSearchesViewHolder.mNewListingsNumber.setText(search.getNewListings().toString());
            savedSearchesViewHolder.mNewListingsNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the on or off email drawable from the flag.
     */
    private void setEmailNotificationIcon(SavedSearchesViewHolder searchesViewHolder, boolean hasNotification) {
        if (hasNotification) {
            searchesViewHolder.mEmailNotificationIcon.setImageResource(R.drawable.ic_email_notification_on);
        } else {
            searchesViewHolder.mEmailNotificationIcon.setImageResource(R.drawable.ic_email_notification_off);
        }
    }

    /**
     * Picks the on or off mobile drawable from the flag passed in, which the caller has already
     * combined with the user-level switch.
     */
    private void setMobileNotificationIcon(SavedSearchesViewHolder searchesViewHolder, boolean hasNotification) {
        if (hasNotification) {
            searchesViewHolder.mMobileNotificationsIcon.setImageResource(R.drawable.ic_mobile_notification_on);
        } else {
            searchesViewHolder.mMobileNotificationsIcon.setImageResource(R.drawable.ic_mobile_notification_off);
        }
    }

    private void showNotificationModifiedSnackBar(String text) {
        createGenericSnackbarOverBottomBar(text).show();
    }

    private void startActionMode() {
        // Passes this adapter so the listener can query the selection, e.g. through
        // getNumberOfItemsChecked or getSelectedItems.
        mSavedSearchListener.onStartActionMode(this);
    }

    private Snackbar createGenericSnackbarOverBottomBar(final String text) {

        final Snackbar snackbar = Snackbar.make(mParent,
                text, Snackbar.LENGTH_LONG);

        // Lift the snackbar above the bottom bar by giving it a bottom margin
        // equal to the action bar size
        int height = 0;
        TypedValue tv = new TypedValue();
        // When the theme does not resolve actionBarSize, the margin stays 0 and the snackbar sits
        // at the bottom edge.
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics());
        }
        // The cast succeeds only when the snackbar's view carries CoordinatorLayout params, which
        // depends on the parent Snackbar.make found from mParent.
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) snackbar.getView()
                        .getLayoutParams();
        params.setMargins(0, 0, 0, height);
        // The params are set again so the new bottom margin is applied to the view.
        snackbar.getView().setLayoutParams(params);

        return snackbar;
    }
}
