/*
 * Displays a list of ColorItem rows in a RecyclerView and lets rows be reordered by dragging.
 * createRowHolder inflates a row into a ColorViewHolder. bindRow fills it from the item at a
 * position: it picks the text contrast, a lock icon and one of four color-space strings, and wires
 * the click, long-click and drag-handle listeners. Clicks record the selected position and pass
 * the item id to listeners held in static fields, which ColorViewHolder also reads. An item touch
 * callback drives onItemMove and onItemDismiss, which change the items list in place. A move also
 * sets the modified flag and reports the list.
 */
package com.ixvozo.ColorSchemeBuilder.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.R;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.recycler.touch.ItemTouchAdapter;
import com.ixvozo.ColorSchemeBuilder.recycler.touch.ItemTouchViewHolder;
import com.ixvozo.ColorSchemeBuilder.recycler.touch.OnStartDragListener;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import java.util.Collections;
import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    Context context;
    /**
     * The list is kept as given, not copied. Moves and dismissals change it in place, and getItems
     * returns this same object.
     */
    List<ColorItem> items;

    int lockIconRes = 0;
    int unlockIconRes = 0;
    int whiteColor = 0;
    int blackColor = 0;
    /**
     * Position of the row last clicked or long-clicked. It starts at 0 even before any row is
     * chosen.
     */
    private int selectedPosition = 0;
    /**
     * Set true by onItemMove; otherwise changed only through setModified.
     */
    private boolean modified = false;
    /**
     * Chooses which color-space text bindRow shows. The initial 1 is replaced in the constructor
     * by the stored preference.
     */
    int colorMode = 1;
    /**
     * These listeners are static, so each setter replaces the listener for every adapter instance
     * and every ColorViewHolder at once.
     */
    private static OnItemClickListener onItemClickListener;
    private static OnItemContextMenuListener onContextMenuListener;
    private static OnListChangedListener onListChangedListener;
    private static OnItemLongClickListener onItemLongClickListener;
    /**
     * Told when a row's handle is pressed, so the touch helper can start dragging that row.
     */
    private final OnStartDragListener dragStartListener;

    public ColorListAdapter(Context context, OnStartDragListener dragStartListener, List<ColorItem> items) {
        this.context = context;
        this.dragStartListener = dragStartListener;
        this.items = items;
        this.lockIconRes = R.drawable.ic_action_lock;
        this.unlockIconRes =  R.drawable.ic_action_un_lock;
        // Resolved once here so bindRow can pick contrasting hex text without a lookup per row.
        this.whiteColor = ContextCompat.getColor(this.context, android.R.color.white);
        this.blackColor = ContextCompat.getColor(this.context, android.R.color.black);
        this.modified = false;
        colorMode = PreferenceHelper.getColorInfoPattern(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRow((ColorViewHolder) holder, position);
    }

    /**
     * Creates a row view holder.
     *
     * @param parent   parent view group
     * @param viewType not used
     * @return the row view holder
     */
    public ColorViewHolder createRowHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scheme_colors_fragment_row, parent, false);
        return new ColorViewHolder(card);
    }

    /**
     * Set up the row holder for the item at the position.
     *
     * @param holder   row view holder
     * @param position position in the list
     */
    public void bindRow(final ColorViewHolder holder, final int position) {
        ColorItem item = items.get(position);
        int colorParsed = 0;
        boolean isDarkColor = false;
        String hex = item.getHex();
        // Color.parseColor throws IllegalArgumentException for a hex string it cannot parse, so
        // each item must hold a valid color string.
        colorParsed = Color.parseColor(hex);
        isDarkColor = ColorUtils.isDark(colorParsed);
        // Web-safe colors get the lock icon; all others get the open-lock icon.
        int lockRes = (ColorUtils.isWebSafe(hex)) ? lockIconRes : unlockIconRes;
        holder.colorId = item.getId();
        // Stored at bind time; the click and context-menu handlers read this field rather than the
        // holder's adapter position.
        holder.position = position;
        holder.idText.setText(String.valueOf(item.getId()));
        holder.hexText.setBackgroundColor(colorParsed);
        holder.hexText.setText(item.getHex());
        // White text on dark backgrounds and black text on light ones keep the hex label readable.
        holder.hexText.setTextColor((isDarkColor) ? whiteColor : blackColor);
        holder.decText.setText(item.getDescription());
        holder.nameText.setText(item.getName());
        holder.safeImage.setImageResource(lockRes);
        // 0 shows CMYK, 1 HSV, 2 HSL and 3 XYZ. Any other value leaves cmykText unset by this
        // bind.
        switch (colorMode) {
            case 0:
                holder.cmykText.setText(ColorUtils.toCmykString(colorParsed));
                break;
            case 1:
                holder.cmykText.setText(ColorUtils.toHsvString(colorParsed));
                break;
            case 2:
                holder.cmykText.setText(ColorUtils.toHslString(colorParsed));
                break;
            case 3:
                holder.cmykText.setText(ColorUtils.toXyzString(colorParsed));
                break;
        }

        holder.handleImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts the drag, so later move events from the same touch
                // do not restart it.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the view's other touch handling
                // still runs.
                return false;
            }
        });
        // Now set the on click listeners
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is recorded before the listener runs, so the listener can read it
                // through getSelectedPosition.
                setSelectedPosition(holder.position);
                Log.v("RecyclerListAdapter", "Position = " + String.valueOf(holder.position));
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.colorId);
                }
            }
        });

        // Replaces the holder's own long-click listener. It returns true only when a listener took
        // the event; otherwise the long press falls through, for example to the context menu.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                setSelectedPosition(holder.position);
                Log.v("RecyclerListAdapter", "Position = " + String.valueOf(holder.position));
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(holder.colorId);
                    handled = true;
                }
                return handled;
            }
        });
        // A recycled holder may carry selection or focus from another row, so both are reset on
        // every bind.
        holder.itemView.setSelected(false);
        holder.itemView.clearFocus();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (items == null) ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemContextMenuListener(OnItemContextMenuListener onContextMenuListener) {
        this.onContextMenuListener = onContextMenuListener;
    }

    public void setOnListChangedListener(OnListChangedListener onListChangedListener) {
        this.onListChangedListener = onListChangedListener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setModified(boolean flag) {
        this.modified = flag;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int colorId);
    }

    public interface OnItemContextMenuListener {
        void onItemContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, int position);
    }

    public interface OnListChangedListener {
        void onListChanged(List<ColorItem> items);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int colorId);
    }

    /**
     * Being static, it reaches the listeners through the adapter's static fields. Its constructor
     * registers itself for clicks, long clicks and the context menu. bindRow then replaces the
     * click and long-click listeners with its own, so onCreateContextMenu is the one handler here
     * that stays in effect after a bind.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener, View.OnLongClickListener, ItemTouchViewHolder {

        public final TextView idText;
        public final TextView hexText;
        public final TextView decText;
        public final TextView cmykText;
        public final ImageView safeImage;
        public final ImageView handleImage;
        public final TextView nameText;
        public int colorId = 0;
        /**
         * colorId and position are written by bindRow and hold 0 until the first bind.
         */
        public int position = 0;

        public ColorViewHolder(View v) {
            super(v);
            idText = (TextView) v.findViewById(R.id.scheme_color_id);
            hexText = (TextView) v.findViewById(R.id.scheme_color_hexrgb);
            decText = (TextView) v.findViewById(R.id.scheme_color_decrgb);
            cmykText = (TextView) v.findViewById(R.id.scheme_color_cmyk);
            nameText = (TextView) v.findViewById(R.id.scheme_color_name);
            safeImage = (ImageView) v.findViewById(R.id.scheme_color_safe);
            handleImage = (ImageView) v.findViewById(R.id.handle);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            v.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onItemSelected() {
            // Called by the touch callback when a drag or swipe picks this row up; onItemCleared
            // restores a transparent background when it is released.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemCleared() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, colorId);
            }

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            if (onContextMenuListener != null) {
                // Passes the position stored at bind time, not the adapter position.
                onContextMenuListener.onItemContextMenu(menu, v, menuInfo, this.position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean handled = false;

            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(colorId);
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Returns the live list, the same object the adapter edits.
     */
    public List<ColorItem> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            // Exchanges only the two entries. For example, a move from 2 to 3 swaps those two
            // items, and nothing between larger gaps is shifted.
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            // The flag is set only after a swap that did not throw. The listener then receives the
            // same list object the adapter holds.
            this.modified = true;
            if (onListChangedListener != null) {
                onListChangedListener.onListChanged(getItems());
            }
        } catch (Exception e) {
            // Errors during the move are ignored
        }
        // Returns true even when the swap threw, since the exception is caught above.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the item and notifies the view, leaving the modified flag and the list-changed
        // listener untouched. An out-of-range position throws from List.remove.
        items.remove(position);
        notifyItemRemoved(position);
    }
}
