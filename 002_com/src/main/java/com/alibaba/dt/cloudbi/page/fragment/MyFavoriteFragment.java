/*
 * Shows the user's favorite items in a drag-to-reorder list, with a tip row placed after the first
 * five items once there are more than five. One Vector holds the items and is shared by reference
 * with the adapter, which maps adapter positions to list indexes around the tip row. Loads go
 * through the favorite service and are started from onStart, pull-to-refresh or a sticky
 * item-change event; an atomic flag keeps one request in flight until its callback clears it.
 * Drops, deletes and loaded lists update the shared Vector first and refresh the adapter. After
 * that, drops and deletes report to the service, and a loaded list that changed posts a sticky
 * list-change event.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragment;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardCanvasBO;
import com.alibaba.dt.cloudbi.page.biz.bo.favorite.MyFavoriteItemBO;
import com.alibaba.dt.cloudbi.page.biz.service.FavoriteService;
import com.alibaba.dt.cloudbi.page.biz.service.impl.FavoriteServiceImpl;
import com.alibaba.dt.cloudbi.page.message.FavoriteItemOptMessageEvent;
import com.alibaba.dt.cloudbi.page.message.FavoriteListChangeMessageEvent;
import com.alibaba.dt.cloudbi.site.build.SiteFactory;
import com.alibaba.dt.cloudbi.site.enums.ModuleTypeEnum;
import com.alibaba.dt.cloudbi.uikit.util.DtUiResourceUtil;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.op.lang.util.collection.CompareUtil;
import com.alibaba.dt.opm.oneui.recyclerview.decorator.SimpleItemDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用货架页面
 */

public class MyFavoriteFragment extends BaseFragment {

    /**
     * Size of the top group: adapter position 5 holds the tip row, and list indexes below 5 count
     * as top items in the sort and cancel results.
     */
    public final static int MAX_TOP_BUSINESS_SIZE  = 5;
    /**
     * Shared with the adapter by reference, so every change here has to be followed by a notify
     * call on mAdapter before the RecyclerView reads it again.
     */
    private final Vector<MyFavoriteItemBO> mItemList     = new Vector<>(10);
    /**
     * Item whose row shows the delete button instead of the go-link. It is set by a long press
     * that drops in place and cleared by a tap, a move or a reload.
     */
    private       MyFavoriteItemBO         mActiveItem   = null;

    private                RecyclerView                          mRecyclerView;
    private                SwipeRefreshLayout                    mSwipeRefreshView;
    private                View                                  noDataView;
    private                RecyclerView.Adapter                  mWrappedAdapter;
    private                RecyclerViewDragDropManager           mRecyclerViewDragDropManager;
    private                FavoriteDraggableItemAdapter          mAdapter;
    /**
     * True while a list request is pending. Each caller sets it with compareAndSet, and only
     * onUpdateFavoriteList clears it, so overlapping triggers start a single request.
     */
    private final          AtomicBoolean isRequestingList = new AtomicBoolean(false);
    private FavoriteService mFavoriteService = new FavoriteServiceImpl(
            new FavoriteService.AbstractCallback() {
                @Override
                public void onUpdateFavoriteList(List<MyFavoriteItemBO> data) {
                    isRequestingList.set(false);
                    if (mSwipeRefreshView != null) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    // A null result keeps whatever list is already shown. It is treated as an
                    // empty list only when nothing is shown, so the no-data view appears.
                    if (data == null) {
                        if (!mItemList.isEmpty()) {
                            //无新数据，且之前已经有了数据
                            return;
                        }
                        data = new ArrayList<>(0);
                    }

                    final int preSize = mItemList.size();
                    final int newSize = data.size();
                    boolean isTop5Change = false;
                    // The list counts as changed when the sizes differ, or when the loop below
                    // finds an old index whose menuId differs from the new item at that index. For
                    // example, old [A,B,C] and new [A,C,B] have equal sizes but differ at index 1,
                    // so the change event is posted.
                    boolean isListChange = preSize != newSize;
                    if (isListChange) {
                        isTop5Change = preSize > MAX_TOP_BUSINESS_SIZE
                                && newSize > MAX_TOP_BUSINESS_SIZE ? false : true;
                    }

                    if (!isTop5Change) {
                        for (int i = 0; i < preSize; i++) {
                            MyFavoriteItemBO item = mItemList.get(i);
                            MyFavoriteItemBO newItem = null;
                            if (newSize > i) {
                                newItem = data.get(i);
                            }
                            // When the new list is shorter, newItem is null for the trailing old
                            // indexes, and the null check marks them as changed before menuId is
                            // read.
                            if (CompareUtil.isOneNullOneNotNull(item, newItem) || !CompareUtil
                                    .isEqual(item.menuId, newItem.menuId)) {
                                isListChange = true;
                                isTop5Change = i < MAX_TOP_BUSINESS_SIZE ? true : false;
                            }
                        }
                    }

                    // The active item is dropped along with the old items, since it would no
                    // longer belong to the list that replaces them.
                    mItemList.clear();
                    mActiveItem = null;
                    mItemList.addAll(data);
                    // The whole list is replaced, so the adapter is told to rebind everything
                    // rather than given item-level changes.
                    mAdapter.notifyDataSetChanged();
                    if (isListChange) {
                        // Sticky, so subscribers that register later still receive the latest
                        // list. It is posted only when the order or contents by menuId changed.
                        EventBus.getDefault().postSticky(new FavoriteListChangeMessageEvent(data));
                    }

                    // An empty list swaps the RecyclerView for the no-data view, and any other
                    // list swaps them back.
                    if (mItemList.isEmpty()) {
                        DtUiViewUtil.setViewVisibility(mRecyclerView, View.GONE);
                        DtUiViewUtil.setViewVisibility(noDataView, View.VISIBLE);
                    } else {
                        DtUiViewUtil.setViewVisibility(mRecyclerView, View.VISIBLE);
                        DtUiViewUtil.setViewVisibility(noDataView, View.GONE);
                    }

                }

                @Override
                public void onSortFavoriteItemResult(boolean isSuccess, int from, int to) {
                    if (!isSuccess) {
                        // A fragment left before the reply has no context for the toast.
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), R.string.fragment_favorite_sort_error,
                                Toast.LENGTH_SHORT).show();
                    } else if (from >= MAX_TOP_BUSINESS_SIZE && to >= MAX_TOP_BUSINESS_SIZE) {
                        //排序的并不是Top5的数据

                    } else {
                        // Runs when at least one end of the move lies inside the top five list
                        // indexes. For example, a move from 7 to 2 lands here, while a move from 6
                        // to 8 does not.
                        getTop5DashboardItemData();
                    }
                }

                @Override
                public void onCancelFavoriteItemResult(boolean isSuccess, String menuId,
                                                       String message, int index) {
                    if (isSuccess) {
                        // index is the adapter position passed by the delete listener, so rows
                        // past the tip arrive one higher than their list index.
                        if (index < MAX_TOP_BUSINESS_SIZE) {
                            getTop5DashboardItemData();
                        }
                        // The deleted item was already removed locally. The posted list is
                        // therefore a copy of the current Vector, kept apart from later changes to
                        // it.
                        List<MyFavoriteItemBO> itemList =
                                new ArrayList<>(mItemList.size());
                        itemList.addAll(mItemList);
                        EventBus.getDefault()
                                .postSticky(new FavoriteListChangeMessageEvent(itemList));
                    } else if (getContext() != null) {
                        // A blank server message falls back to the generic cancel error. A
                        // fragment left before the reply has no context for the toast.
                        if (StringUtil.isBlank(message)) {
                            Toast.makeText(getContext(), R.string.fragment_favorite_cancel_error,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
    );

    private View.OnClickListener mDeleteClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete view carries its holder as tag, set in the FavoriteViewHolder
            // constructor.
            FavoriteViewHolder holder = (FavoriteViewHolder)v.getTag();
            // This is an adapter position, not a list index. getItem steps over the tip row, and a
            // position of -1 yields null, so the tap is ignored.
            final int position = holder.getAdapterPosition();
            MyFavoriteItemBO item =
                    mAdapter.getItem(position);
            if (item != null) {
                // The row is removed and redrawn before the service replies. A failed cancel only
                // shows a toast, and the item stays out until the next reload.
                mItemList.remove(item);
                mAdapter.notifyDataSetChanged();
                mFavoriteService.cancelFavoriteItem(item.menuId, position);
            }
        }
    };
    /**
     * 点击条目：有激活项时取消激活
     */
    private View.OnClickListener mItemClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActiveItem != null) {
                mActiveItem = null;
                mAdapter.notifyDataSetChanged();
            } else {
                FavoriteViewHolder holder = (FavoriteViewHolder)v.getTag();
                MyFavoriteItemBO item = mAdapter.getItem(holder.getAdapterPosition());
                if (item != null) {
                    // Only dashboard items open anything, and other object types ignore the tap.
                    // The dashboard opens under the current site id.
                    if (ModuleTypeEnum.DASHBOARD.name.equals(item.objectType)) {
                        DashboardCanvasBO dashboardCanvasBO = new DashboardCanvasBO(item.objectId,
                                item.menuName);
                        LinkUtil.openDashboard(getContext(), SiteFactory.currentSiteId, dashboardCanvasBO.id, dashboardCanvasBO.name);
                    }
                }
            }
        }
    };

    private RecyclerViewDragDropManager.OnItemDragEventListener mItemDragEventListener
            = new RecyclerViewDragDropManager.OnItemDragEventListener() {
        @Override
        public void onItemDragStarted(int position) {
            // Pull-to-refresh is off while dragging so that a vertical drag is not taken as a
            // refresh gesture. onItemDragFinished turns it back on whatever the result.
            mSwipeRefreshView.setEnabled(false);
        }

        @Override
        public void onItemDragPositionChanged(int fromPosition, int toPosition) {
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            mSwipeRefreshView.setEnabled(true);
            if (result) {
                onDrop(fromPosition, toPosition);
                if (fromPosition != toPosition) {
                    // onDrop has already rewritten the Vector and rebound the list; the move
                    // notification is sent only when the item actually changed place.
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                }
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        noDataView = view.findViewById(
                R.id.no_data);

        final TextView topTip = (TextView)view.findViewById(
                R.id.top_tip);
        mRecyclerView = (RecyclerView)view.findViewById(
                R.id.favorite_list);
        final RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                        false);
        mRecyclerView.setLayoutManager(layoutManager);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        NinePatchDrawable drawable = (NinePatchDrawable)ContextCompat.getDrawable(getContext(),
                R.drawable.material_shadow_z3);
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(drawable);
        // Start dragging after long press
        mRecyclerViewDragDropManager.setInitiateOnLongPress(
                true);
        // Touching and moving alone never starts a drag, so a swipe over a row still scrolls the
        // list.
        mRecyclerViewDragDropManager.setInitiateOnMove(
                false);
        mRecyclerViewDragDropManager.setOnItemDragEventListener(
                mItemDragEventListener);

        // The adapter gets the fragment's own Vector, not a copy, and the fragment itself for its
        // click listeners and active item.
        mAdapter = new FavoriteDraggableItemAdapter(this, mItemList);
        // wrap for dragging
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(new RefactoredDefaultItemAnimator());

        //添加分隔线
        mRecyclerView.addItemDecoration(new SimpleItemDividerDecorator(
                ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));
        mRecyclerViewDragDropManager.attachRecyclerView(
                mRecyclerView);
        // Both tip strings are read once here, and the scroll listener below swaps between them.
        final String tip1 = getContext().getResources().getString(
                R.string.fragment_my_favorite_tip_top_busines);
        final String tip2 = getContext().getResources().getString(
                R.string.fragment_my_favorite_tip_other_busines);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager)layoutManager;
                int pos = manager.findFirstVisibleItemPosition();
                // Position 5 is the tip row, so tip2 shows once the first visible row is past it.
                // For example, first visible 6 gives tip2, while first visible 5 still gives tip1.
                if (pos > MAX_TOP_BUSINESS_SIZE) {
                    DtUiViewUtil.setTextViewValue(topTip, tip2, false);
                } else {
                    DtUiViewUtil.setTextViewValue(topTip, tip1, false);
                }
            }
        });

        mSwipeRefreshView = (SwipeRefreshLayout)view.findViewById(
                R.id.swipe_refresh);
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped while a request is pending; the spinner then keeps turning until that
                // request's callback stops it.
                if (isRequestingList.compareAndSet(false, true)) {
                    addCancelabelRequestTask(mFavoriteService.getFavoriteList());
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering first lets a stored sticky FavoriteItemOptMessageEvent start the load on the
        // main thread during register. The compareAndSet below then finds the flag set and sends
        // no second request.
        EventBus.getDefault().register(this);
        if (isRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mFavoriteService.getFavoriteList());
        }
        // The spinner is shown even when no new request was sent here, because the flag being set
        // means one is already pending.
        if (mSwipeRefreshView != null && !mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the fragment is unregistered while stopped, a sticky event posted in that time
        // is delivered on the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        mRecyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in this order: drag manager first, then the RecyclerView's animator and
        // adapter, then the wrapper chain. The fragment and its Vector survive, so the next
        // onCreateView builds every view object afresh.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        super.onDestroyView();
    }

    @SuppressWarnings("UnusedParameters")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavoriteItemOpt(FavoriteItemOptMessageEvent event) {
        if (isRequestingList.compareAndSet(false, true)) {
            addCancelabelRequestTask(mFavoriteService.getFavoriteList());
        }
    }

    /**
     * Builds dashboard entries from at most the first five list items, skipping other object
     * types. For example, with 3 items it reads indexes 0 to 2.
     */
    private List<DashboardCanvasBO> getTop5DashboardItemData() {
        List<DashboardCanvasBO> result = new ArrayList<>();
        final int len = Math.min(MAX_TOP_BUSINESS_SIZE, mItemList.size());
        for (int i = 0; i < len; i++) {
            MyFavoriteItemBO item = mItemList.get(i);
            if (ModuleTypeEnum.DASHBOARD.name.equals(item.objectType)) {
                DashboardCanvasBO dashboardCanvasBO = new DashboardCanvasBO(item.objectId,
                        item.menuName);
                result.add(dashboardCanvasBO);
            }
        }
        return result;
    }

    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * from and to are adapter positions. Both go to sortFavoriteItem as list indexes.
     */
    private void onDrop(int from, int to) {
        mSwipeRefreshView.setEnabled(true);
        // Dropping in place marks the item active, so its row shows delete instead of the go-link.
        if (from == to) {
            mActiveItem = mAdapter.getItem(from);
            mAdapter.notifyDataSetChanged();
        } else {
            mActiveItem = null;
            MyFavoriteItemBO item = mAdapter.getItem(from);
            mItemList.remove(item);
            // Adapter positions past 5 sit behind the tip row. Example with 10 items: dragging
            // from 2 to 7 removes list index 2, to becomes 6 and the item is inserted at index 6,
            // and the service gets from 2 and to 6. A drop onto the tip slot keeps to at 5.
            if (to > MAX_TOP_BUSINESS_SIZE) {
                //去掉 tip 占的一个坑位
                to--;
            }
            mItemList.add(to, item);
            mAdapter.notifyDataSetChanged();
            // Sends the full new order from getOrderMap together with the list indexes of both
            // ends of the move.
            mFavoriteService.sortFavoriteItem(getOrderMap(), from > MAX_TOP_BUSINESS_SIZE ? from - 1 : from, to);
        }
    }

    /**
     * Ranks start at 1 in the current Vector order and are keyed by item id. For example, [X, Y,
     * Z] gives X to 1, Y to 2 and Z to 3; a repeated id keeps its later rank.
     */
    private Map<String, Integer> getOrderMap() {
        Map<String, Integer> orderMap = new HashMap<>();
        int i = 1;
        for (MyFavoriteItemBO item : mItemList) {
            orderMap.put(item.id, i++);
        }
        return orderMap;
    }

    /**
     * Row holder for favorite items. It sets itself as tag on the row and on the delete view, so
     * the fragment's shared listeners can get back to the holder and its adapter position.
     */
    @SuppressWarnings("ConstantConditions")
    static class FavoriteViewHolder extends AbstractDraggableItemViewHolder {
        TextView icon;
        TextView title;
        TextView iconBg;
        TextView goLink;
        TextView delete;

        public FavoriteViewHolder(final MyFavoriteFragment favoriteFragment, View v) {
            super(v);
            icon = (TextView)v.findViewById(R.id.icon);
            iconBg = (TextView)v.findViewById(R.id.icon_bg);
            title = (TextView)v.findViewById(R.id.title);
            goLink = (TextView)v.findViewById(R.id.go_link);
            delete = (TextView)v.findViewById(R.id.delete);

            delete.setTag(this);
            delete.setOnClickListener(favoriteFragment.mDeleteClickListener);

            v.setTag(this);
            v.setOnClickListener(favoriteFragment.mItemClickLister);
        }

    }

    /**
     * Holder for the tip row; it binds no data, and onCheckCanStartDrag keeps it from being
     * dragged.
     */
    static class TipViewHolder extends AbstractDraggableItemViewHolder {

        public TipViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Adapter over the fragment's Vector, with one extra tip row at position 5 when the list has
     * more than five items.
     */
    static class FavoriteDraggableItemAdapter
            extends RecyclerView.Adapter<AbstractDraggableItemViewHolder>
            implements
            DraggableItemAdapter<AbstractDraggableItemViewHolder> {
        public static final int VIEW_TYPE_TIP               = 1;
        public static final int VIEW_TYPE_NORMAL            = 0;
        private             List<MyFavoriteItemBO> mItemList;

        protected final               LayoutInflater    mInflater;
        protected final @NonNull MyFavoriteFragment mFragment;

        public FavoriteDraggableItemAdapter(@NonNull final
                                            MyFavoriteFragment fragment,
                                            @NonNull
                                            List<MyFavoriteItemBO> itemList) {
            this.mItemList = itemList;
            // The inflater comes from the fragment's context at construction, so the adapter has
            // to be built once the fragment has a context, as onCreateView does.
            this.mInflater = LayoutInflater.from(fragment.getContext());
            this.mFragment = fragment;
            // DraggableItemAdapter required stable ID, and also
            // have to implement the getItemId() method appropriately.
            setHasStableIds(true);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 5 is always the tip type. getItemCount only reaches that position with more
            // than five items, so five or fewer items never show a tip.
            return position == MAX_TOP_BUSINESS_SIZE ? VIEW_TYPE_TIP : VIEW_TYPE_NORMAL;
        }

        /**
         * Maps positions to list indexes: below 5 directly, 5 is the tip and gives null, and above
         * 5 subtracts one. For example, with 7 items position 6 reads index 5 and position 7 reads
         * index 6.
         */
        private MyFavoriteItemBO getItem(int position) {
            // -1 (a row tapped while the list is rebound) gives no item.
            return position < 0 ? null : position < MAX_TOP_BUSINESS_SIZE ? mItemList.get(
                    position) : (position ==
                    MAX_TOP_BUSINESS_SIZE ? null : mItemList.get(
                    position - 1));// 去掉占用的一个坑位
        }

        @Override
        public long getItemId(int position) {
            final MyFavoriteItemBO item = this.getItem(position);
            // originSort serves as the stable id, so it has to differ between items; the tip row
            // reports NO_ID.
            return null == item ? RecyclerView.NO_ID : item.originSort;
        }

        @Override
        public int getItemCount() {
            // For example, 7 items give 8 rows, while 5 items give 5 rows.
            int result = mItemList.size();
            if (mItemList.size() > MAX_TOP_BUSINESS_SIZE) {
                result += 1;
            }
            return result;
        }

        @Override
        public AbstractDraggableItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AbstractDraggableItemViewHolder result;

            if (viewType == VIEW_TYPE_TIP) {
                final View view = mInflater.inflate(R.layout.fragment_my_favorite_tipitem, parent,
                        false);

                result = new TipViewHolder(view);
            } else {
                final View view = mInflater.inflate(R.layout.fragment_my_favorite_item, parent,
                        false);

                result = new FavoriteViewHolder(mFragment, view);
            }

            return result;
        }

        @Override
        public void onBindViewHolder(AbstractDraggableItemViewHolder holder, int position) {
            if (holder instanceof TipViewHolder) {
                //无需追加任何数据
            } else {
                final FavoriteViewHolder viewHolder = (FavoriteViewHolder)holder;
                final MyFavoriteItemBO item = this.getItem(position);
                if (null != item) {
                    // An identity check. The active item is cleared on every reload, so an equal
                    // item from newly loaded data never shows as active.
                    if (mFragment.mActiveItem != null && mFragment.mActiveItem == item) {
                        DtUiViewUtil.setViewVisibility(viewHolder.goLink, View.GONE);
                        DtUiViewUtil.setViewVisibility(viewHolder.delete, View.VISIBLE);
                    } else {
                        DtUiViewUtil.setViewVisibility(viewHolder.delete, View.GONE);
                        DtUiViewUtil.setViewVisibility(viewHolder.goLink, View.VISIBLE);
                    }
                    String title = item.menuName;
                    // A null or empty title becomes one space so that charAt(0) below has a
                    // character to read for the icon letter.
                    if (title == null || title.length() == 0) {
                        title = " ";
                    }
                    DtUiViewUtil.setTextViewValue(viewHolder.title, title, false);
                    String label = String.valueOf(title.charAt(0));
                    DtUiViewUtil.setTextViewValue(viewHolder.icon, label, false);
                    // The icon background color is looked up from originSort rather than from the
                    // row position.
                    viewHolder.iconBg.setTextColor(
                            DtUiResourceUtil.getTopItemColor(mFragment.getContext(),
                                    item.originSort, 8));
                }
            }
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
        }

        @Override
        public boolean onCheckCanStartDrag(AbstractDraggableItemViewHolder holder,
                                           int position, int x, int y) {
            // Only item rows can start a drag; the tip row cannot.
            return getItemViewType(position) == VIEW_TYPE_NORMAL;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(AbstractDraggableItemViewHolder holder,
                                                          int position) {
            //不限制可以移动的item范围
            return null;
        }
    }
}
