/*
 * Backs a settings RecyclerView whose first three rows are fixed: application settings at 0, set
 * up a new device at 1 and a section header at 2. One row per Device in the supplied list follows
 * them. getItemViewType maps each position to a row type, onCreateViewHolder inflates and
 * preconfigures the matching holder, and onBindViewHolder fills it, reading devices at position
 * minus three. Device rows show the device's firmware update state with a message, a progress bar
 * or an upgrade button that opens a confirmation popup. A key listener on the attached
 * RecyclerView moves a tracked focus index with the D-pad, rebinding the old and new rows and
 * scrolling to the new one.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.SetupAssistant.DeviceBrandActivity;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.DefaultPopUpClass;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;

import java.util.List;

public class DeviceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "DeviceRecyclerAdapter";

    /**
     * Adapter position of the row highlighted by D-pad navigation. It starts at the first row and
     * is changed only by tryMoveSelection, which keeps it between 0 and getItemCount() minus one.
     */
    public int mfocusedItem = 0;
    /**
     * Row types returned by getItemViewType; only the device type repeats, and each other type
     * occupies one fixed position.
     */
    private static final int TYPE_APP_SETTINGS = 0;
    private static final int TYPE_DEVICE_SETTINGS = 1;
    private static final int TYPE_SETUP_NEW_DEVICE = 2;
    private static final int TYPE_SECTION = 3;
    private LayoutInflater mLayoutInflater;
    /**
     * Devices shown after the three fixed rows. It must not be null, because getItemCount, binding
     * and the upgrade click all read it directly.
     */
    private List<Device> mDeviceList;
    /**
     * Used for inflating, resources, popups and starting activities; onBindViewHolder also casts
     * it to SkideevActivity.
     */
    private Activity mContext;
    private DeviceRecyclerAdapter.OnDeviceItemClickListener mDeviceClickListener;

    /**
     * Swaps the list reference without notifying the adapter, so the caller must request a refresh
     * for the RecyclerView to redraw.
     */
    public void setmList(List<Device> mDeviceList) {
        this.mDeviceList = mDeviceList;
    }

    /**
     * Holder for device rows. The whole row reports clicks to the item listener, while the upgrade
     * button opens a firmware update popup for its own device.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mDeviceNameCentred;
        public TextView mDeviceName;
        public ImageView mDeviceIcon;
        public ProgressBar mProgressBar;
        public ImageButton mDeviceUpgradeIcon;
        public TextView mProgressText;
        View mParentView;
        /**
         * Text size of the centred name as inflated, in pixels because getTextSize returns pixels;
         * onBindViewHolder restores it before each bind.
         */
        private final float mDefaultNameCentredSize;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mDeviceNameCentred = (TextView) itemView.findViewById(R.id.SettingsPlayerNameItemRowCentered);
            mDefaultNameCentredSize = mDeviceNameCentred.getTextSize();
            mDeviceName = (TextView) itemView.findViewById(R.id.SettingsPlayerNameItemRow);
            mDeviceIcon = (ImageView) itemView.findViewById(R.id.DeviceIconItemRow);
            mDeviceUpgradeIcon = (ImageButton) itemView.findViewById(R.id.settings_upgrade_icon);
            mProgressText = (TextView) itemView.findViewById(R.id.settings_textProgress);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.settings_progressBar);
            itemView.setOnClickListener(this);

            mDeviceUpgradeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position counts the three fixed rows, so subtracting three gives the
                    // index into mDeviceList; the first device sits at position 3 and maps to
                    // index 0.
                    int Pos= getLayoutPosition()-3;
                    CustomAppLog.Log("i", "DeviceRecyclerAdapter", "the Position : "+ getLayoutPosition());
                    DefaultPopUpClass mDefaultPopUpClass = new DefaultPopUpClass();
                    String update_title = mContext.getResources().getString(R.string.settings_firmware_section_update_firmware_title);
                    String confirm = mContext.getResources().getString(R.string.confirm);
                    String Cancel = mContext.getResources().getString(R.string.cancel);
                    String version =  mDeviceList.get(Pos).getNewFirmwareVersion();
                    String tempString;
                    // If the message cannot be formatted with the version, the raw unformatted
                    // string is used instead, so the popup still opens.
                    try {
                        tempString = String.format(mContext.getResources().getString(R.string.settings_firmware_section_upgrades_available_message), version);
                    }catch(Exception e)
                    {
                        tempString =  mContext.getResources().getString(R.string.settings_firmware_section_upgrades_available_message);
                    }
                    // Opens the popup in firmware update mode for this row's device, with the
                    // confirm and cancel labels and the upgrade icon.
                    DefaultPopUpClass.SettingsDevicePopUp(0, null, mContext,
                            mDeviceList.get(Pos), null, DefaultPopUpClass.popupActionState_t.popupActionState_update_firmware,
                            update_title, confirm, Cancel, tempString, R.drawable.settings_device_upgrade_firmware_icon);
                }
            });
        }

        /**
         * Passes the raw layout position, which includes the three fixed rows, so a listener must
         * subtract three to get a device index. Nothing happens until a listener is set.
         */
        @Override
        public void onClick(View v) {
            if (mDeviceClickListener != null) {
                mDeviceClickListener.OnItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Holder for the application settings row at position 0; its clicks go to the same item
     * listener as device rows, with position 0.
     */
    public class AppSettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mAppSettingsTitleCentred;
        public TextView mAppSettingsTitle;
        public ImageView mAppSettingsIcon;
        public ProgressBar mAppSettingsProgressBar;
        public ImageButton mAppSettingsImageButtonIcon;
        public TextView mAppSettingsProgressText;
        View mParentView;

        public AppSettingsViewHolder(View itemView) {
            super(itemView);
            mAppSettingsTitleCentred = (TextView) itemView.findViewById(R.id.SettingsPlayerNameItemRowCentered);
            mAppSettingsTitle = (TextView) itemView.findViewById(R.id.SettingsPlayerNameItemRow);
            mAppSettingsIcon = (ImageView) itemView.findViewById(R.id.DeviceIconItemRow);
            mAppSettingsImageButtonIcon = (ImageButton) itemView.findViewById(R.id.settings_upgrade_icon);
            mAppSettingsProgressText = (TextView) itemView.findViewById(R.id.settings_textProgress);
            mAppSettingsProgressBar = (ProgressBar) itemView.findViewById(R.id.settings_progressBar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mDeviceClickListener != null) {
                mDeviceClickListener.OnItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Holder for the header row at position 2; it has no click handling.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView mSectionTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            mSectionTitle = (TextView) itemView.findViewById(R.id.setting_section_textview);
        }
    }

    /**
     * Holder for the set up new device row; it installs no listener itself, and onBindViewHolder
     * sets the row's click action.
     */
    public class SetupNewDeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView mSetupNewDeviceNameCentred;
        public TextView mSetupNewDeviceName;
        public ImageView mSetupNewDeviceIcon;
        public ProgressBar mProgressBar;
        public ImageButton mSetupNewDeviceUpgradeIcon;
        public TextView mProgressText;

        public SetupNewDeviceViewHolder(View itemView) {
            super(itemView);
            mSetupNewDeviceNameCentred = (TextView) itemView.findViewById(R.id.SettingsPlayerNameItemRowCentered);
            mSetupNewDeviceName = (TextView) itemView.findViewById(R.id.SettingsPlayerNameItemRow);
            mSetupNewDeviceIcon = (ImageView) itemView.findViewById(R.id.DeviceIconItemRow);
            mSetupNewDeviceUpgradeIcon = (ImageButton) itemView.findViewById(R.id.settings_upgrade_icon);
            mProgressText = (TextView) itemView.findViewById(R.id.settings_textProgress);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.settings_progressBar);
        }
    }

    /**
     * Receives clicks from the application settings and device rows, with the adapter position of
     * the clicked row.
     */
    public interface OnDeviceItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * The activity serves resources and navigation and also feeds the inflater used for every row.
     */
    public DeviceRecyclerAdapter(Activity context, List<Device> mDeviceList) {
        mContext = context;
        this.mDeviceList = mDeviceList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnDeviceItemClickListener(DeviceRecyclerAdapter.OnDeviceItemClickListener listener) {
        mDeviceClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Replaces any key listener already on the RecyclerView. Only key-down D-pad up and down
        // are handled. Other keys, and moves past either end, return false so the default handling
        // runs.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            return tryMoveSelection(mLayoutManager, 1);
                        }

                        case KeyEvent.KEYCODE_DPAD_UP: {
                            return tryMoveSelection(mLayoutManager, -1);
                        }
                    }
                }

                return false;
            }
        });

    }

    /**
     * Moves the focus index by direction (1 or -1) only if the result stays within the row count.
     * Both the old and new rows are marked changed so they rebind, and then the layout manager
     * scrolls to the new one. Example: with two devices there are five rows, so a down press from
     * focus 4 tries 5, fails the bound and returns false with nothing changed.
     */
    public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {

        int tryFocusItem = mfocusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            notifyItemChanged(mfocusedItem);
            mfocusedItem = tryFocusItem;
            notifyItemChanged(mfocusedItem);
            lm.scrollToPosition(mfocusedItem);
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per device, so an empty list still yields three rows.
        return mDeviceList.size() + 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type except the section header shares this row layout; the header inflates its own
        // layout below.
        View view = mLayoutInflater.inflate(R.layout.skideev_settings_item_row_view_layout, null);

        // Each holder's visibility defaults are set once here, and binding then changes them per
        // state.
        if (viewType == TYPE_DEVICE_SETTINGS) {
            DeviceViewHolder holder = new DeviceViewHolder(view);
            HideProgressBar(holder);
            return holder;
        } else if (viewType == TYPE_APP_SETTINGS) {
            AppSettingsViewHolder holder = new AppSettingsViewHolder(view);
            HideUnusedViews(holder);
            return holder;
        } else if (viewType == TYPE_SECTION) {
            view = mLayoutInflater.inflate(R.layout.skideev_settings_section, parent, false);
            SectionViewHolder holder = new SectionViewHolder(view);
            return holder;
        } else if (viewType == TYPE_SETUP_NEW_DEVICE) {
            SetupNewDeviceViewHolder holder = new SetupNewDeviceViewHolder(view);
            HideUnusedViews(holder);
            return holder;
        } else {
            // Reached only if getItemViewType returns a value outside the four type constants.
            throw new RuntimeException("there is no type that matches the type viewType + make sure your using types correctly");
        }
    }

    /**
     * Puts a device row in its single-line form: centred name shown, with the two-line name,
     * progress text and bar hidden. The upgrade button is left as it is, so callers set it
     * separately.
     */
    private void HideProgressBar(DeviceViewHolder holder) {
        holder.mDeviceNameCentred.setVisibility(View.VISIBLE);
        holder.mDeviceName.setVisibility(View.GONE);
        holder.mProgressText.setVisibility(View.GONE);
        holder.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The application settings row shows only its centred title and icon.
     */
    private void HideUnusedViews(AppSettingsViewHolder holder) {
        holder.mAppSettingsTitleCentred.setVisibility(View.VISIBLE);
        holder.mAppSettingsTitle.setVisibility(View.GONE);
        holder.mAppSettingsIcon.setVisibility(View.VISIBLE);
        holder.mAppSettingsProgressBar.setVisibility(View.GONE);
        holder.mAppSettingsImageButtonIcon.setVisibility(View.GONE);
        holder.mAppSettingsProgressText.setVisibility(View.GONE);
    }

    /**
     * The setup row, like the application settings row, shows only its centred title and icon.
     */
    private void HideUnusedViews(SetupNewDeviceViewHolder holder) {
        holder.mSetupNewDeviceNameCentred.setVisibility(View.VISIBLE);
        holder.mSetupNewDeviceName.setVisibility(View.GONE);
        holder.mSetupNewDeviceIcon.setVisibility(View.VISIBLE);
        holder.mProgressBar.setVisibility(View.GONE);
        holder.mProgressText.setVisibility(View.GONE);
        holder.mSetupNewDeviceUpgradeIcon.setVisibility(View.GONE);
    }

    /**
     * Two-line form with the player name above a message and no progress bar, used when a firmware
     * update is available.
     */
    private void ShowUpdateMessage(DeviceViewHolder holder, String Player, String Message) {

        holder.mDeviceNameCentred.setVisibility(View.GONE);
        holder.mDeviceName.setVisibility(View.VISIBLE);
        holder.mProgressText.setVisibility(View.VISIBLE);
        holder.mProgressBar.setVisibility(View.GONE);

        holder.mDeviceName.setText(Player);
        holder.mProgressText.setText(Message);
    }

    /**
     * Two-line form with name, status text and progress bar all visible, used for running and
     * finished update states; callers set the text and progress.
     */
    private void ShowProgressBar(DeviceViewHolder holder) {

        holder.mDeviceNameCentred.setVisibility(View.GONE);
        holder.mDeviceName.setVisibility(View.VISIBLE);
        holder.mProgressText.setVisibility(View.VISIBLE);
        holder.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AppSettingsViewHolder) {
            AppSettingsViewHolder vHolder = (AppSettingsViewHolder) holder;
            vHolder.mAppSettingsTitleCentred.setText(R.string.settings_application_settings);
            // The cast requires the adapter's activity to be a SkideevActivity, and the icon then
            // follows whether it reports a tablet.
            if (((SkideevActivity)mContext).isTablet()) {
                vHolder.mAppSettingsIcon.setImageResource(R.drawable.icon_android_tablet_white);
            } else {
                vHolder.mAppSettingsIcon.setImageResource(R.drawable.icon_android_phone_white);
            }
        } else if (holder instanceof DeviceViewHolder) {

            DeviceViewHolder vHolder = (DeviceViewHolder) holder;
            // Device rows start at position 3, so position 5 reads the third device.
            Device deviceItem = mDeviceList.get(position - 3);
            // Restores the inflated size, because the UPDATE_NOT_NEEDED branch enlarges it to
            // 22sp. Without this, a recycled holder would keep the larger size in other states.
            vHolder.mDeviceNameCentred.setTextSize(TypedValue.COMPLEX_UNIT_PX, vHolder.mDefaultNameCentredSize);
            vHolder.mDeviceName.setText(deviceItem.getDisplayName());
            // With no update running, the row shows either the update message with the upgrade
            // button or just the centred name, depending on whether new firmware is available.
            if (deviceItem.getUpdateStatus() == UpdateStatus.NONE) {
                CustomAppLog.Log("i","DeviceRecyclerAdapter","theCurrent Device" + deviceItem.getDisplayName() + " haveNewFirmware()" +  deviceItem.haveNewFirmware());
                vHolder.mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                if (deviceItem.haveNewFirmware()) {
                    String tempString = mContext.getResources().getString(R.string.settings_firmware_section_device_subtitle_description);
                    ShowUpdateMessage(vHolder, deviceItem.getDisplayName(), tempString);
                    vHolder.mDeviceUpgradeIcon.setVisibility(View.VISIBLE);
                } else {
                    HideProgressBar(vHolder);
                    vHolder.mDeviceUpgradeIcon.setVisibility(View.GONE);
                    vHolder.mDeviceNameCentred.setText(deviceItem.getDisplayName());
                }
            } else if (deviceItem.getUpdateStatus() == UpdateStatus.UPDATE_NOT_NEEDED) {

                // Only this state enlarges the centred name; the reset above undoes it when the
                // holder is reused.
                vHolder.mDeviceNameCentred.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
                vHolder.mDeviceNameCentred.setText(deviceItem.getDisplayName());
                HideProgressBar(vHolder);
                vHolder.mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                vHolder.mDeviceUpgradeIcon.setVisibility(View.GONE);


            } else if (deviceItem.getUpdateStatus() == UpdateStatus.UPDATING) {

                vHolder.mDeviceUpgradeIcon.setVisibility(View.GONE);
                ShowProgressBar(vHolder);
                vHolder.mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                vHolder.mProgressText.setText(mContext.getResources().getString(R.string.settings_firmware_section_firmware_updating));
                // Progress is cast to int for the bar, so fractional progress is truncated; for
                // example 42.9 becomes 42.
                vHolder.mProgressBar.setProgress((int) deviceItem.getFirmwareUpdateProgress());

            } else if (deviceItem.getUpdateStatus() == UpdateStatus.SUCCESSFUL) {

                vHolder.mDeviceUpgradeIcon.setVisibility(View.GONE);
                ShowProgressBar(vHolder);
                vHolder.mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                vHolder.mProgressText.setText(mContext.getResources().getString(R.string.settings_firmware_section_firmware_update_successful));
                // The finished states fill the bar to 100; the failure state below differs only in
                // its drawable and message.
                vHolder.mProgressBar.setProgress(100);

            } else if (deviceItem.getUpdateStatus() == UpdateStatus.UPDATE_FAILED) {

                vHolder.mDeviceUpgradeIcon.setVisibility(View.GONE);
                ShowProgressBar(vHolder);
                vHolder.mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progress_bar_update_failed_horizontal));
                vHolder.mProgressText.setText(mContext.getResources().getString(R.string.settings_firmware_section_firmware_update_failed));
                vHolder.mProgressBar.setProgress(100);

            } else if (deviceItem.getUpdateStatus() == UpdateStatus.LOW_BATTERY) {

                vHolder.mDeviceUpgradeIcon.setVisibility(View.GONE);
                ShowProgressBar(vHolder);
                // Low battery keeps the current progress but uses its own drawable and message.
                vHolder.mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progress_bar_battery_low_horizontal));
                vHolder.mProgressText.setText(mContext.getResources().getString(R.string.settings_firmware_section_firmware_updating_battery_low));
                vHolder.mProgressBar.setProgress((int) deviceItem.getFirmwareUpdateProgress());
            }
        } else if (holder instanceof SectionViewHolder) {

            SectionViewHolder vHolder = (SectionViewHolder) holder;
            vHolder.mSectionTitle.setText(R.string.setting_section_all_play_devices);

        } else if (holder instanceof SetupNewDeviceViewHolder) {

            SetupNewDeviceViewHolder vHolder = (SetupNewDeviceViewHolder) holder;
            vHolder.mSetupNewDeviceNameCentred.setText(R.string.setup_choice_setup_new_device_button);
            // The listener is set anew on each bind. It records that the setup assistant was
            // opened from device settings, then starts the device brand screen, so this row never
            // reaches the item listener.
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAllPlayApplication.setSetupAssistantStartingView(CustomAllPlayApplication.sSetupAssistantStartingView.sDeviceSettingsView);
                    mContext.startActivity(new Intent (mContext, DeviceBrandActivity.class));
                }
            });
        }
    }

    /**
     * Positions 0, 1 and 2 are the fixed rows; every later position is treated as a device.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_APP_SETTINGS;
        } else if (position == 1) {
            return TYPE_SETUP_NEW_DEVICE;
        } else if (position == 2) {
            return TYPE_SECTION;
        } else return TYPE_DEVICE_SETTINGS;
    }

    public void addSection() {
    }
}
