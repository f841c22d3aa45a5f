/*
 * Shows dashboard groups in one list and the selected group's items in a second list, with a
 * search box, favorite toggles and a tap action that opens a dashboard. setData fills
 * mAllGroupList, and filterListByText derives mGroupList from it. mGroupList holds either every
 * group or copies of groups cut down to items whose name contains the search text, ignoring case.
 * onGroupItemSelected then copies the chosen group's subModules into mItemList, and both adapters
 * read these vectors directly. Typing is debounced through mHandler and mFilterRunner. Favorite
 * clicks set isAttention at once, and FavoriteService callbacks and sticky EventBus events later
 * rewrite the flags across mAllGroupList and refilter.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragment;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardListItemBO;
import com.alibaba.dt.cloudbi.page.biz.bo.favorite.MyFavoriteItemBO;
import com.alibaba.dt.cloudbi.page.biz.service.FavoriteService;
import com.alibaba.dt.cloudbi.page.biz.service.impl.FavoriteServiceImpl;
import com.alibaba.dt.cloudbi.page.message.FavoriteItemOptMessageEvent;
import com.alibaba.dt.cloudbi.page.message.FavoriteListChangeMessageEvent;
import com.alibaba.dt.cloudbi.page.message.OpenDashboardMessageEvent;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.op.lang.util.collection.CompareUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives EventBus events only while started. Its views and mInflater exist only after
 * onCreateView has run.
 */
public class DashboardListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both adapters are created in onCreateView. They hold this fragment and read its vectors on
     * every bind.
     */
    protected GroupAdapter mGroupAdapter;
    protected ItemAdapter mItemAdapter;
    /**
     * Holds the non-null groups given to setData, with groupId rewritten to their index. The
     * filter only reads this list, so every search starts from the full data.
     */
    protected final Vector<DashboardListItemBO> mAllGroupList = new Vector<>();
    /**
     * Holds the groups the left list shows. These are the same objects as in mAllGroupList when
     * the search text is blank, and filtered copies otherwise.
     */
    protected final Vector<DashboardListItemBO> mGroupList = new Vector<>();
    /**
     * Holds the subModules of the selected group, copied on each selection.
     */
    protected final Vector<DashboardListItemBO> mItemList = new Vector<>();
    /**
     * Keeps the selection across refilters by groupId rather than by position. It becomes null
     * when a selection resolves to no group.
     */
    private String mSelectedGroupId = null;
    protected EditText mSearchText;
    private View mSearchBtn;
    protected View mNoDataView;
    protected View mListContent;
    protected Handler mHandler;

    /**
     * Runs the filter on the current search text. Callers include the debounce post, the search
     * button and failed favorite callbacks.
     */
    protected final Runnable mFilterRunner = new Runnable() {
        @Override
        public void run() {
            // Any run clears the pending flag and drops a still-queued debounced run. This stops a
            // button press or callback from being followed by a second, redundant filter.
            if (mIsFiltering.getAndSet(false)) {
                mHandler.removeCallbacks(mFilterRunner);
            }
            if (mSearchText != null) {
                String value = mSearchText.getText().toString();
                onFilterTextChange(value);
            }
        }
    };
    /**
     * True while a debounced filter run has been posted and not yet consumed.
     */
    protected final AtomicBoolean mIsFiltering = new AtomicBoolean(false);

    // favorite service
    protected final FavoriteService mFavoriteService = new FavoriteServiceImpl(
            new FavoriteService.AbstractCallback() {
                // Handles the result of cancelFavoriteItem. It sets isAttention to !isSuccess on
                // every item with that id, in every group, so duplicates stay in step. Filtered
                // copies share these item objects, so the visible list sees the change too.
                // Nothing happens once the fragment is detached from its activity.
                @Override
                public void onCancelFavoriteItemResult(boolean isSuccess, String menuId, String msg,
                                                       int position) {
                    final Activity ctx = getActivity();
                    if (ctx != null) {
                        for (DashboardListItemBO group : mAllGroupList) {
                            if (group != null && group.subModules != null) {
                                for (DashboardListItemBO myItem : group.subModules) {
                                    if (myItem != null && CompareUtil.isEqual(menuId, myItem.id)) {
                                        myItem.isAttention = !isSuccess;
                                    }
                                }
                            }
                        }
                        // On failure the click listener's change is undone, so the lists are
                        // refiltered to rebind the restored flag. A blank server message falls
                        // back to a string resource.
                        if (!isSuccess) {
                            mFilterRunner.run();
                            if (StringUtil.isBlank(msg)) {
                                Toast.makeText(ctx, R.string.fragment_favorite_cancel_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ctx, R.string.fragment_favorite_cancel_success, Toast.LENGTH_SHORT).show();
                            // The cancel path posts code 2, and the add path posts code 1.
                            EventBus.getDefault().postSticky(new FavoriteItemOptMessageEvent(2));
                        }
                    }
                }

                // Mirrors the cancel callback for addFavoriteItem. Each item with a matching id
                // gets isAttention equal to isSuccess, so a failure clears the flag the click set.
                @Override
                public void onAddFavoriteItemResult(boolean isSuccess, String menuId, String msg) {
                    final Activity ctx = getActivity();
                    if (ctx != null) {
                        for (DashboardListItemBO group : mAllGroupList) {
                            if (group != null && group.subModules != null) {
                                for (DashboardListItemBO myItem : group.subModules) {
                                    if (myItem != null && CompareUtil.isEqual(myItem.id, menuId)) {
                                        myItem.isAttention = isSuccess;
                                    }
                                }
                            }
                        }
                        if (!isSuccess) {
                            mFilterRunner.run();
                            if (StringUtil.isBlank(msg)) {
                                Toast.makeText(ctx, R.string.fragment_favorite_add_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ctx, R.string.fragment_favorite_add_success, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().postSticky(new FavoriteItemOptMessageEvent(1));
                        }
                    }
                }
            }
    );


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard_list, container, false);
        // Requires the fragment to be attached. Posting to the main looper keeps debounced
        // filtering on the UI thread that owns the adapters.
        mHandler = new Handler(getActivity().getMainLooper());
        // Must be set before the adapters create their first holders, because both inflate rows
        // through it.
        mInflater = inflater;

        RecyclerView groupListView = (RecyclerView) rootView.findViewById(R.id.group_list_view);
        RecyclerView itemListView = (RecyclerView) rootView.findViewById(R.id.item_list_view);
        mSearchText = (EditText) rootView.findViewById(R.id.search_text);
        mSearchBtn = rootView.findViewById(R.id.search_btn);
        mNoDataView = rootView.findViewById(R.id.no_data);
        mListContent = rootView.findViewById(R.id.list_content);
        mGroupAdapter = new GroupAdapter(this);
        mItemAdapter = new ItemAdapter(this);
        final Activity ctx = getActivity();

        groupListView.setLayoutManager(new LinearLayoutManager(ctx));
        groupListView.setAdapter(mGroupAdapter);

        itemListView.setLayoutManager(new LinearLayoutManager(ctx));
        itemListView.setAdapter(mItemAdapter);

        mSearchBtn.setOnClickListener(this);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (mIsFiltering.get()) {
                    mHandler.removeCallbacks(mFilterRunner);
                }

                mIsFiltering.set(true);
                mHandler.postDelayed(mFilterRunner, 500L);
            }
        });
        // Shows the data set by setData before the view was created, or the no-data view if there
        // was none.
        if (mSearchText != null) {
            String value = mSearchText.getText().toString();
            filterListByText(value);
        }

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is tied to onStart and onStop. Sticky events posted while the
        // fragment was stopped arrive on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavoriteItemListChange(FavoriteListChangeMessageEvent event) {
        if (event != null && event.content != null) {
            for (DashboardListItemBO group : mAllGroupList) {
                if (group != null && group.subModules != null) {
                    for (DashboardListItemBO myItem : group.subModules) {
                        if (myItem == null) {
                            continue;
                        }
                        boolean isFound = false;
                        for (MyFavoriteItemBO my : (List<MyFavoriteItemBO>) event.content) {
                            if (my != null && CompareUtil.isEqual(myItem.id, my.menuId)) {
                                isFound = true;
                                break;
                            }
                        }
                        myItem.isAttention = isFound;
                    }
                }
            }
            if (mSearchText != null) {
                String value = mSearchText.getText().toString();
                onFilterTextChange(value);
            }
        }
    }

    /**
     * Replaces the data without refreshing any view. The lists change only on the next
     * filterListByText call, such as the one in onCreateView or a search. A null or empty input
     * leaves mAllGroupList empty, which shows the no-data view.
     */
    public void setData(List<DashboardListItemBO> data) {
        mAllGroupList.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        int len = data.size();

        // 所有 group 进行 index 处理,保证 group_id 唯一
        for (int i = 0; i < len; i++) {
            DashboardListItemBO group = data.get(i);
            // 排除空数据
            if (group != null) {
                // Uses the index in the input, counting skipped nulls. For [A, null, B], A gets
                // "0" and B gets "2", so ids stay unique. The passed group objects are changed in
                // place.
                group.groupId = String.valueOf(i);
                mAllGroupList.add(group);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Filters right away and cancels any pending debounced run.
        if (v == mSearchBtn) {
            mFilterRunner.run();
        }
    }

    /**
     * Serves as the override point used by the debounce runner and the favorites-list subscriber.
     */
    protected void onFilterTextChange(String value) {
        filterListByText(value);
    }

    /**
     * A bad position is caught and logged, leaving group null. Examples are 0 on an empty list or
     * -1 from a detached holder. That clears the selection and empties the item list.
     */
    private void onGroupItemSelected(int position) {
        DashboardListItemBO group = null;
        try {
            group = mGroupList.get(position);
        } catch (Exception ex) {
            LogUtil.e(ex, "get item by positon error. position=" + position); // just catch
        }

        mSelectedGroupId = (group != null ? group.groupId : null);
        // Rebinds all group rows so the highlight moves to the new selection.
        mGroupAdapter.notifyDataSetChanged();
        List<DashboardListItemBO> subModules = (group != null ? group.subModules : null);
        if (subModules == null) {
            subModules = new ArrayList<>(0);
        }

        mItemList.clear();
        mItemList.addAll(subModules);
        mItemAdapter.notifyDataSetChanged();
    }

    ////////////////////// Local Class and Method //////////////////////
    protected LayoutInflater mInflater;

    /**
     * With blank text it shows every group and reselects the group whose groupId matches
     * mSelectedGroupId, or the first group if none matches. Otherwise it keeps groups that have a
     * matching item. Searching "sales" keeps items named "Sales report" and "Q1 SALES" and drops
     * groups with no such item. The selection falls back to index 0 when the selected group is
     * filtered out.
     */
    protected synchronized void filterListByText(@Nullable String value) {
        // Returns before touching mGroupList or mItemList. The previous contents stay in the
        // adapters but are hidden.
        if (mAllGroupList.isEmpty()) {
            DtUiViewUtil.setViewVisibility(mNoDataView, View.VISIBLE);
            DtUiViewUtil.setViewVisibility(mListContent, View.GONE);
            return;
        }
        DtUiViewUtil.setViewVisibility(mListContent, View.VISIBLE);
        DtUiViewUtil.setViewVisibility(mNoDataView, View.GONE);
        if (StringUtil.isBlank(value)) {
            mGroupList.clear();
            mGroupList.addAll(mAllGroupList);
            mGroupAdapter.notifyDataSetChanged();
            Integer pos = null;
            if (mSelectedGroupId != null) {
                int len = mGroupList.size();
                for (int i = 0; i < len; i++) {
                    DashboardListItemBO group = mGroupList.get(i);
                    if (group != null && mSelectedGroupId.equals(group.groupId)) {
                        pos = i;
                        break;
                    }
                }
            }
            onGroupItemSelected(pos == null ? 0 : pos);
        } else {
            Vector<DashboardListItemBO> result = new Vector<>();
            for (DashboardListItemBO group : mAllGroupList) {
                // Groups with null or empty subModules appear in the unfiltered list but never in
                // search results.
                if (group != null && group.subModules != null && !group.subModules.isEmpty()) {
                    List<DashboardListItemBO> busList = group.subModules;
                    List<DashboardListItemBO> newBusList = new ArrayList<>(10);
                    value = value.toLowerCase();
                    for (DashboardListItemBO business : busList) {
                        if (business != null && business.name != null) {
                            if (business.name.toLowerCase().contains(value)) {
                                newBusList.add(business);
                            }
                        }
                    }

                    if (!newBusList.isEmpty()) {

                        // A copy is filtered so the original group's subModules stays whole for
                        // later searches. The item objects themselves are shared, not copied.
                        DashboardListItemBO newGroup = new DashboardListItemBO(group);
                        newGroup.subModules = newBusList;
                        result.add(newGroup);
                    }
                }
            }
            mGroupList.clear();
            mGroupList.addAll(result);
            mGroupAdapter.notifyDataSetChanged();
            // When nothing matches, the no-data view replaces the lists. mItemList keeps its
            // previous items, which stay hidden.
            if (result.isEmpty()) {
                DtUiViewUtil.setViewVisibility(mNoDataView, View.VISIBLE);
                DtUiViewUtil.setViewVisibility(mListContent, View.GONE);
            } else {
                Integer pos = null;
                if (mSelectedGroupId != null) {
                    int len = mGroupList.size();
                    for (int i = 0; i < len; i++) {
                        DashboardListItemBO group = mGroupList.get(i);
                        if (group != null && mSelectedGroupId.equals(group.groupId)) {
                            pos = i;
                            break;
                        }
                    }
                }
                onGroupItemSelected(pos == null ? 0 : pos);
            }
        }
    }


    /**
     * Binds mGroupList by position, so every change to that vector must be followed by
     * notifyDataSetChanged.
     */
    static class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        private DashboardListFragment mFragment;
        private int mSelectedColor;

        public GroupAdapter(@NonNull DashboardListFragment fragment) {
            mFragment = fragment;
            Resources res = fragment.getResources();
            // Reads the highlight color once, when the adapter is built in onCreateView.
            mSelectedColor = res.getColor(R.color.all_business_group_selected_bg_color);
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(mFragment, mFragment.mInflater
                    .inflate(R.layout.fragment_dashboard_list_group, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            DashboardListItemBO group = mFragment.mGroupList.get(position);
            String name = (group == null ? "" : group.name);
            String groupId = (group == null ? null : group.groupId);
            holder.mName.setText(name);

            // Gives the selected row a visible indicator, a visible go link and the highlight
            // color. Other rows use INVISIBLE for the indicator, so it keeps its space, and GONE
            // for the go link.
            if (mFragment.mSelectedGroupId != null && mFragment.mSelectedGroupId.equals(groupId)) {
                DtUiViewUtil.setViewVisibility(holder.mIndicator, View.VISIBLE);
                DtUiViewUtil.setViewVisibility(holder.mGoLink, View.VISIBLE);
                holder.itemView.setBackgroundColor(mSelectedColor);
            } else {
                DtUiViewUtil.setViewVisibility(holder.mIndicator, View.INVISIBLE);
                DtUiViewUtil.setViewVisibility(holder.mGoLink, View.GONE);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return mFragment.mGroupList.size();
        }
    }

    /**
     * Tags the row with the holder so the shared groupClickListener can find the clicked adapter
     * position.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView mName;
        public View mIndicator;
        public View mGoLink;

        public GroupViewHolder(@NonNull DashboardListFragment fragment, @NonNull View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mIndicator = itemView.findViewById(R.id.indicator);
            mGoLink = itemView.findViewById(R.id.go_link);

            itemView.setTag(this);
            itemView.setOnClickListener(fragment.groupClickListener);
        }
    }

    /**
     * Binds mItemList by position. A null entry is bound as an empty DashboardListItemBO, which
     * shows a blank name with the add icon.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private DashboardListFragment mFragment;

        public ItemAdapter(@NonNull DashboardListFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemViewHolder(mFragment, mFragment.mInflater
                    .inflate(R.layout.fragment_dashboard_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            DashboardListItemBO item = mFragment.mItemList.get(i);
            if (item == null) {
                item = new DashboardListItemBO();
            }
            DtUiViewUtil.setTextViewValue(itemViewHolder.mName, item.name, false);
            // Any value other than true shows the add icon, so an unset flag counts as not
            // favorited.
            if (!Boolean.TRUE.equals(item.isAttention)) {
                DtUiViewUtil.setViewVisibility(itemViewHolder.mIconAdd, View.VISIBLE);
                DtUiViewUtil.setViewVisibility(itemViewHolder.mIconAdded, View.GONE);
            } else {
                DtUiViewUtil.setViewVisibility(itemViewHolder.mIconAdd, View.GONE);
                DtUiViewUtil.setViewVisibility(itemViewHolder.mIconAdded, View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mFragment.mItemList.size();
        }
    }

    /**
     * Sets up three click targets on each row, each tagged with the holder. The row opens a
     * dashboard, the add icon adds a favorite and the added icon cancels one.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mName;
        public TextView mIconAdd;
        public TextView mIconAdded;

        public ItemViewHolder(@NonNull DashboardListFragment fragment, @NonNull View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mIconAdd = (TextView) itemView.findViewById(R.id.icon_add);
            mIconAdded = (TextView) itemView.findViewById(R.id.icon_added);

            itemView.setTag(this);
            itemView.setOnClickListener(fragment.itemClickListener);

            mIconAdd.setTag(this);
            mIconAdd.setOnClickListener(fragment.addFavoriteClickListener);

            mIconAdded.setTag(this);
            mIconAdded.setOnClickListener(fragment.cancelFavoriteClickListener);
        }
    }

    ////////////////////// Event Listener //////////////////////
    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        // getAdapterPosition can be -1 while the list is changing. onGroupItemSelected catches the
        // bad index and clears the selection.
        @Override
        public void onClick(View v) {
            GroupViewHolder holder = (GroupViewHolder) v.getTag();
            onGroupItemSelected(holder.getAdapterPosition());
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Opens an item only when it has a canvas whose dashType parses to DASHBOARD and whose id
        // is non-empty. In that case it posts a sticky OpenDashboardMessageEvent with that id and
        // the item name. Any other item is ignored without feedback.
        @Override
        public void onClick(View v) {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            DashboardListItemBO item = null;
            try {
                item = mItemList.get(holder.getAdapterPosition());
            } catch (Exception ex) {
                LogUtil.e(ex, "get item by position error. position=" + holder.getAdapterPosition()); // just catch
            }
            if (item != null) {
                if (item.canvas != null) {
                    ModuleTypeEnum type =
                                ModuleTypeEnum.parseModuleType(item.canvas.dashType);
                        if (type == ModuleTypeEnum.DASHBOARD && !StringUtil.isEmpty(item.canvas.id)) {
                            DashboardBO data = new DashboardBO();
                            data.dashboardId = item.canvas.id;
                            data.name = item.name;
                            EventBus.getDefault().postSticky(new OpenDashboardMessageEvent(data));
                        }
                }
            }
        }
    };

    private View.OnClickListener addFavoriteClickListener = new View.OnClickListener() {
        // Sends the add request, then marks the item favorited and rebinds at once without
        // waiting. onAddFavoriteItemResult later confirms the flag or clears it. The current flag
        // is not checked first.
        @Override
        public void onClick(View v) {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            DashboardListItemBO item = null;
            try {
                item = mItemList.get(holder.getAdapterPosition());
            } catch (Exception ex) {
                LogUtil.e(ex, "get item by position error. position=" + holder.getAdapterPosition()); // just catch
            }

            if (item != null) {
                mFavoriteService.addFavoriteItem(item.id);
                item.isAttention = true;
                mItemAdapter.notifyDataSetChanged(); // notify refresh list
            }
        }
    };

    private View.OnClickListener cancelFavoriteClickListener = new View.OnClickListener() {
        // Returns early unless the item is currently favorited. It then sends the cancel request
        // with the row position, which the service hands back to onCancelFavoriteItemResult. It
        // clears the flag and rebinds before the result arrives.
        @Override
        public void onClick(View v) {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            DashboardListItemBO item = null;
            try {
                item = mItemList.get(holder.getAdapterPosition());
            } catch (Exception ex) {
                LogUtil.e(ex, "get item by position error. position=" + holder.getAdapterPosition()); // just catch
            }

            if (item == null || !item.isAttention) {
                return;
            }

            mFavoriteService.cancelFavoriteItem(item.id, holder.getAdapterPosition());
            item.isAttention = false;
            mItemAdapter.notifyDataSetChanged(); // notify refresh list
        }
    };
}
