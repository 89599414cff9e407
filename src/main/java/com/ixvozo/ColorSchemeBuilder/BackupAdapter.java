package com.ixvozo.ColorSchemeBuilder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.model.KeyValue;

import java.util.List;

public class BackupAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BackupAdapter";

    public static final int ACTION_DELETE = 1;
    public static final int ACTION_RESTORE = 2;

    public interface OnBackupActionListener {
        void onDeleteRequested(int action, String backupName);
        void onRestoreRequested(int action, String backupName);
    }

    /**
     * Set by the two-argument constructor. Adapters from the one-argument constructor have none.
     */
    private OnBackupActionListener actionListener = null;

    public interface OnRowClickListener {
        void onRowClick(int backupKey, View view);
    }

    private OnRowClickListener rowClickListener = null;

    private List<KeyValue> backups;

    /**
     * Return the size of the backup list (invoked by the layout manager)
     *
     * @return List size
     */
    @Override
    public int getItemCount() {
        // backups must be non-null before the RecyclerView lays out.
        return backups.size();
    }

    /**
     * Inflate Row XML layouts into ViewHolder
     * @param parent parent layout (RecyclerView)
     * @param viewType type of view
     * @return inflated BackupViewHolder
     */
    public BackupViewHolder inflateRow(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        final View view = layoutInflater.inflate(R.layout.backup_list_row, parent, false);

        BackupViewHolder viewHolder = new BackupViewHolder(view);
        return viewHolder;
    }

    /**
     * Bind Row XML data between View and ViewHolder
     *
     * @param holder row holder
     * @param position row position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from inflateRow, so the cast always holds.
        bindRow((BackupViewHolder) holder, position);
    }

    /**
     * Bind Row XML data between View and ViewHolder
     *
     * @param holder row holder
     * @param position row position
     */
    public void bindRow(BackupViewHolder holder, final int position) {
        KeyValue backup = backups.get(position);

        holder.idText.setText(String.valueOf(backup.key));
        holder.nameText.setText(backup.value);
        // The buttons carry the backup name as their tag. A click reports the row currently bound,
        // not the one the holder was first created for.
        holder.deleteButton.setTag(backup.value);
        holder.restoreButton.setTag(backup.value);

        holder.backupKey = backup.key;
    }

    /**
     * Set list of backups
     *
     * @param list backups to show
     */
    public void setBackups(List<KeyValue> list) {
        // Stored as given. This method does not notify the RecyclerView of the change.
        this.backups = list;
    }

    /**
     * ViewHolder extends RecyclerView.ViewHolder
     */
    public class BackupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int backupKey = 0;

        TextView idText;
        TextView nameText;
        ImageButton deleteButton;
        ImageButton restoreButton;

        public BackupViewHolder(View view) {
            super(view);

            idText = (TextView) view.findViewById(R.id.backup_id);
            nameText = (TextView) view.findViewById(R.id.backup_name);
            deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String backupName = v.getTag().toString();

                    performAction(ACTION_DELETE, backupName);
                }
            });


            restoreButton = (ImageButton) view.findViewById(R.id.btn_restore);

            restoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String backupName = v.getTag().toString();

                    performAction(ACTION_RESTORE, backupName);

                }
            });


            itemView.setOnClickListener(this);
        }

        private void performAction(int action, String backupName){
                // With no listener set clicks are ignored, and any action other than delete or
                // restore is ignored too.
                if (actionListener != null) {
                    switch (action) {
                        case ACTION_DELETE:
                            actionListener.onDeleteRequested(action, backupName);
                            break;
                        case ACTION_RESTORE:
                            actionListener.onRestoreRequested(action, backupName);
                            break;
                    }
                }
        }

        @Override
        public void onClick(View v) {
            // Rows clicked before any listener is set do nothing.
            if (rowClickListener != null) {
                rowClickListener.onRowClick(backupKey, v);
            }
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param backups List<KeyValue> containing the data
     */
    public BackupAdapter(List<KeyValue> backups, BackupAdapter.OnBackupActionListener listener) {
        this.actionListener = listener;
        this.setBackups(backups);
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param backups List<KeyValue> containing the data
     */
    public BackupAdapter(List<KeyValue> backups) {
        this.setBackups(backups);
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateRow(parent, viewType);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setRowClickListener(OnRowClickListener r) {
        this.rowClickListener = r;
    }
}
