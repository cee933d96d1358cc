// A small stand-in written for this project, replacing the unavailable SwipeMenuListView library.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows show a menu on their right when swiped left. The menu of each row is
 * filled by the SwipeMenuCreator; a swipe right, or a touch on another row, hides it again.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private boolean scrollingVertically;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                scrollingVertically = false;
                if (openPosition != INVALID_POSITION && openPosition != downPosition) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!scrollingVertically && downPosition != INVALID_POSITION
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // A horizontal swipe: the list must not treat it as a tap or a scroll.
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // The menu opens or closes as soon as the move passes the touch slop, unlike
                    // the library, where the row follows the finger and on release only opens
                    // after a fling or a drag past half the menu's width.
                    if (dx < 0) {
                        openMenu(downPosition);
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                if (Math.abs(dy) > touchSlop) {
                    scrollingVertically = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void openMenu(int position) {
        if (openPosition != position) {
            closeMenu();
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuRow && ((MenuRow) child).menuWidth > 0) {
            ((MenuRow) child).setOpen(true);
            openPosition = position;
        }
    }

    private void closeMenu() {
        if (openPosition != INVALID_POSITION) {
            View child = getChildAt(openPosition - getFirstVisiblePosition());
            if (child instanceof MenuRow) {
                ((MenuRow) child).setOpen(false);
            }
        }
        openPosition = INVALID_POSITION;
    }

    private void onMenuItemClicked(MenuRow row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.setOpen(false);
            openPosition = INVALID_POSITION;
        }
    }

    /** Wraps the app's adapter: each row is the app's view with its menu to the right. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = inner.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
            }
            row.position = position;
            row.setOpen(position == openPosition);
            return row;
        }
    }

    /** One row: the app's view filling the width, the menu laid out just past its right edge. */
    private class MenuRow extends ViewGroup {

        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int menuWidth;
        int position;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(MenuRow.this, index);
                    }
                });
                // Not focusable, so the list still treats taps on the row as item clicks.
                button.setFocusable(false);
                menuView.addView(button, new LinearLayout.LayoutParams(
                        item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            menuView.setVisibility(INVISIBLE);
            addView(content);
            addView(menuView);
        }

        void setOpen(boolean open) {
            menuView.setVisibility(open ? VISIBLE : INVISIBLE);
            // Jumps straight to the end position without animation, unlike the library, which
            // opens and closes the menu with a smooth scroll.
            scrollTo(open ? menuWidth : 0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            boolean widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
            int contentWidthSpec = widthKnown
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec;
            int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    content.getLayoutParams().height);
            content.measure(contentWidthSpec, contentHeightSpec);
            if (!widthKnown) {
                width = content.getMeasuredWidth();
            }
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }
}
