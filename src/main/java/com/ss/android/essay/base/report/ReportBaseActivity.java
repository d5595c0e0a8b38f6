/*
 * Base activity for reporting a user, comment, item or ad. init reads the target ids and the
 * report type from the launching intent, loads the matching option list from AppData, adds an
 * "other" option for every type except ads, and lays the options out two per table row. Tapping an
 * option stores its code in selectedCode. The commit button calls submitReport, which requires a
 * selection, and text when "other" is chosen, then starts the report thread for the type if a
 * network is available, shows a toast and finishes after a delay. Subclasses supply the layouts
 * and the toast display.
 */
package com.ss.android.essay.base.report;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.CommentReportThread;
import com.ss.android.sdk.app.ReportThread;
import com.ss.android.sdk.app.UserReportThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ReportBaseActivity extends BaseActivity implements WeakHandler.IHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Label resources paired by index with reportTypeCodes, in the form buildOptions expects; the
     * last entry is the "other" label, paired with code 0.
     */
    public static final int[] defaultReportItemIds = {R.string.default_report_item_ad, R.string.default_report_item_sexy, R.string.default_report_item_fake, R.string.default_report_item_old, R.string.default_report_item_copy, R.string.default_report_item_other};
    /**
     * Codes for the labels at the same index in defaultReportItemIds; 0 is the code that
     * ensureOtherOption and submitReport treat as "other".
     */
    public static final int[] reportTypeCodes = {23, 22, 21, 20, 24, 0};
    /**
     * 1 user, 2 comment, 3 item, 4 ad, as handled in init and submitReport; any other value loads
     * no AppData options and starts no report thread.
     */
    protected int reportType;
    /**
     * -1 means nothing is selected yet; submitReport refuses to send while it holds this value.
     */
    protected int selectedCode = -1;
    /**
     * Passed only to UserReportThread; stays 1 when the intent lacks the extra.
     */
    protected int reportSource = 1;
    private long userId;
    private long itemId;
    private long adId;
    private long groupId;
    private EditText contentEdit;
    private View contentLayout;
    private View progressBar;
    /**
     * Used to post FinishRunnable with a delay; handleMsg ignores messages sent to it.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Every option view built by buildReportItems; selectOption walks it to clear the previous
     * selection.
     */
    private WeakContainer<View> itemViews = new WeakContainer<>();
    /**
     * Filled in init from AppData, possibly extended by ensureOtherOption, and then read by
     * buildReportItems.
     */
    private List<ReportOption> options = new ArrayList<>();
    private AppData appData;
    /**
     * Each listener is created once per activity; itemClickListener is shared by all option views
     * and commitClickListener is set on the right button.
     */
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private View.OnClickListener commitClickListener = new CommitClickListener(this);

    public static class ReportOption {
        public static ChangeQuickRedirect patchRedirect;
        public int code;
        public String label;

        /**
         * An option is usable only with a non-empty label and a code of at least 0; for example, a
         * code of -1 or an empty label makes it invalid.
         */
        public boolean isValid() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3831, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3831, new Class[0], Boolean.TYPE)).booleanValue() : !StringUtils.isEmpty(this.label) && this.code >= 0;
        }
    }

    /**
     * Stored as each option view's tag, so a click can reach that option's checkbox, text and
     * code.
     */
    private static class ReportItemHolder {
        public View checkBox;
        public TextView contentText;
        public int optionCode;
    }

    // Gives the item click listener access to the private selection handler.
    static void onItemClick(ReportBaseActivity activity, View view) {
        activity.selectOption(view);
    }

    /**
     * Inflates one item view per option into R.id.report_layout. Each row is added to the table
     * only when the next row starts or after the loop, so 5 options give rows of 2, 2 and 1 items;
     * with no options the table is left untouched.
     */
    private void buildReportItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3834, new Class[0], Void.TYPE);
            return;
        }
        TableLayout tableLayout = (TableLayout) findViewById(R.id.report_layout);
        int size = this.options.size();
        if (size > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            TableRow tableRow = new TableRow(this);
            for (int i = 0; i < size; i++) {
                // Two items per row
                if (i % 2 == 0 && i > 0) {
                    // At each even index after 0, the filled row is added before a new one is
                    // started; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                    tableLayout.addView(tableRow, new TableLayout.LayoutParams(-1, -2));
                    tableRow = new TableRow(this);
                }
                // Inflated without a parent; the TableRow params below, width 0 with weight 1,
                // give each item an equal share of the row.
                View view = inflater.inflate(getItemLayout(), null, false);
                view.setOnClickListener(this.itemClickListener);
                ReportItemHolder reportItemHolder = new ReportItemHolder();
                reportItemHolder.checkBox = view.findViewById(R.id.checkbox);
                reportItemHolder.contentText = (TextView) view.findViewById(R.id.report_content);
                tableRow.addView(view, new TableRow.LayoutParams(0, -2, 1.0f));
                ReportOption reportOption = this.options.get(i);
                // The holder keeps the option's code so selectOption can read it back from the
                // view tag.
                reportItemHolder.optionCode = reportOption.code;
                reportItemHolder.contentText.setText(reportOption.label);
                view.setTag(reportItemHolder);
                this.itemViews.add(view);
            }
            // Adds the final row, which holds one or two items.
            if (tableRow.getChildCount() > 0) {
                tableLayout.addView(tableRow, new TableLayout.LayoutParams(-1, -2));
            }
        }
    }

    /**
     * Pairs labelIds[i] with codes[i] in order. The label array sets the count, so a shorter codes
     * array throws ArrayIndexOutOfBoundsException; empty arrays give an empty list.
     */
    public static List<ReportOption> buildOptions(Context context, int[] labelIds, int[] codes) {
        if (PatchProxy.isSupport(new Object[]{context, labelIds, codes}, null, patchRedirect, true, 3832, new Class[]{Context.class, int[].class, int[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, labelIds, codes}, null, patchRedirect, true, 3832, new Class[]{Context.class, int[].class, int[].class}, List.class);
        }
        int length = labelIds.length;
        List<ReportOption> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            ReportOption reportOption = new ReportOption();
            reportOption.label = context.getString(labelIds[i]);
            reportOption.code = codes[i];
            list.add(reportOption);
        }
        return list;
    }

    // Appends the "other" option when no option with code 0 is present.
    private void ensureOtherOption() {
        // The search skips null entries and stops at the first option whose code is 0.
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3837, new Class[0], Void.TYPE)) {
            boolean hasOther = false;
            Iterator<ReportOption> iterator = this.options.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ReportOption reportOption = iterator.next();
                if (reportOption != null && reportOption.code == 0) {
                    hasOther = true;
                    break;
                }
            }
            // The added option uses the default "other" label and goes at the end of the list, so
            // it is laid out last.
            if (!hasOther) {
                ReportOption otherOption = new ReportOption();
                otherOption.label = getString(R.string.default_report_item_other);
                otherOption.code = 0;
                this.options.add(otherOption);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3837, new Class[0], Void.TYPE);
        }
    }

    /**
     * Layout inflated once per option; the layout for the whole screen comes from getLayout.
     */
    public abstract int getItemLayout();

    /**
     * No messages are handled; the handler is used only to post runnables.
     */
    @Override
    public void handleMsg(Message message) {
    }

    /**
     * Calls super.init first, which provides mTitleView and mRightBtn. The commit button stays
     * disabled until the item views are built; then the progress bar is hidden (8 is GONE) and the
     * content is shown (0 is VISIBLE).
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3833, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        this.appData = AppData.inst();
        this.mTitleView.setText(R.string.title_report);
        this.mRightBtn.setText(R.string.label_commit);
        this.mRightBtn.setVisibility(0);
        this.mRightBtn.setOnClickListener(this.commitClickListener);
        this.mRightBtn.setEnabled(false);
        this.contentLayout = findViewById(R.id.content_layout);
        this.progressBar = findViewById(R.id.progressbar);
        this.contentEdit = (EditText) findViewById(R.id.content);
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the ids, to type 3 (item report) and to source 1. With
        // no intent at all, reportType stays 0, so no AppData list is loaded and only the "other"
        // option is shown.
        if (intent != null) {
            this.groupId = intent.getLongExtra("bundle_group_id", 0);
            this.userId = intent.getLongExtra("bundle_user_id", 0);
            this.itemId = intent.getLongExtra("bundle_id", 0);
            this.adId = intent.getLongExtra("bundle_ad_id", 0);
            this.reportType = intent.getIntExtra("bundle_type", 3);
            this.reportSource = intent.getIntExtra("bundle_report_source", 1);
        }
        switch (this.reportType) {
            case 1:
                this.options.addAll(this.appData.getUserReportOptions());
                break;
            case 2:
                this.options.addAll(this.appData.getCommentReportOptions());
                break;
            case 3:
                this.options.addAll(this.appData.getReportOptions());
                break;
            case 4:
                this.options.addAll(this.appData.getAdReportOptions());
                break;
        }
        // Ad reports keep exactly the list AppData supplies. Every other type gets an "other"
        // option with code 0 if none is present, so an empty user list becomes just ["other"].
        if (this.reportType != 4) {
            ensureOtherOption();
        }
        buildReportItems();
        this.mRightBtn.setEnabled(true);
        this.progressBar.setVisibility(8);
        this.contentLayout.setVisibility(0);
    }

    /**
     * Views without a ReportItemHolder tag are ignored. Otherwise every built item is deselected
     * first and then the tapped one is selected, so at most one option shows as chosen and
     * selectedCode holds its code.
     */
    private void selectOption(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3835, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3835, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof ReportItemHolder) {
            Iterator<View> iterator = this.itemViews.iterator();
            while (iterator.hasNext()) {
                Object otherTag = iterator.next().getTag();
                if (otherTag instanceof ReportItemHolder) {
                    ReportItemHolder reportItemHolder = (ReportItemHolder) otherTag;
                    reportItemHolder.checkBox.setSelected(false);
                    reportItemHolder.contentText.setSelected(false);
                }
            }
            ReportItemHolder selectedHolder = (ReportItemHolder) tag;
            selectedHolder.checkBox.setSelected(true);
            selectedHolder.contentText.setSelected(true);
            this.selectedCode = selectedHolder.optionCode;
        }
    }

    /**
     * Does nothing here; ReportActivity overrides it to show the success message.
     */
    public void showToast(int resId) {
    }

    /**
     * Checks run in order. With no selection, a "none selected" toast is shown; with option 0 and
     * empty text, a "no input" toast is shown. Both return without sending. For example, code 0
     * with "" stops here, while code 21 with "" goes on.
     */
    public void submitReport() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3836, new Class[0], Void.TYPE);
        } else if (this.selectedCode == -1) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.report_activity_toast_selected_none);
        } else {
            String content = this.contentEdit.getText().toString();
            if (this.selectedCode == 0 && StringUtils.isEmpty(content)) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.report_activity_toast_none_input);
                return;
            }
            // The report thread matching reportType is started only when a network is available.
            // Types 3 and 4 share ReportThread, which receives itemId and adId, and the type 1
            // thread also receives reportSource.
            if (NetworkUtils.isNetworkAvailable(this)) {
                switch (this.reportType) {
                    case 1:
                        UserReportThread userReport = new UserReportThread(this, null, this.selectedCode, this.contentEdit.getText().toString(), this.userId);
                        userReport.setReportSource(this.reportSource);
                        userReport.start();
                        break;
                    case 2:
                        new CommentReportThread(this, null, this.itemId, this.selectedCode, this.contentEdit.getText().toString(), this.userId, this.groupId).start();
                        break;
                    case 3:
                    case 4:
                        new ReportThread(this, null, this.selectedCode, this.contentEdit.getText().toString(), this.itemId, null, this.adId, 1232).start();
                        break;
                }
            }
            // Shows the success toast through the subclass, then posts FinishRunnable to close the
            // screen 800 ms later.
            showToast(R.string.report_activity_toast_success);
            this.handler.postDelayed(new FinishRunnable(this), 800);
        }
    }
}
