/*
 * Runs a topic picker screen: an edit field sits above one fragment container that first shows the
 * hot topic fragment and, once the query is non-empty, a search fragment that SearchTextWatcher
 * swaps in and out. onCreate binds views, reads rule_id from the launching intent, adds or reuses
 * the hot fragment, then wires listeners. The rule id must be read before a new hot fragment is
 * built, because it is copied into that fragment's arguments. A pick from the hot fragment comes
 * back through onChannelItemSelected, which returns the item as an OK result and finishes.
 * Keyboard and field alignment follow clicks, outside touches and list drags, and finish logs the
 * last non-empty query.
 */
package com.ss.android.essay.base.topic.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.sdk.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTopicActivity extends BaseActivity implements View.OnClickListener, ChannelSelectListener,
        TopicCallback {
    /**
     * Checked by the PatchProxy guard at the top of each method: when PatchProxy.isSupport returns
     * true, the call is sent through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ChooseTopicActivity.class.getSimpleName();
    private EditText topicEdit;
    private TextView cancelView;
    /**
     * Taken from the intent's rule_id extra. It stays 0 when there is no intent or no extra, and
     * it is passed on as the rule_id argument of both fragments.
     */
    private int ruleId;
    /**
     * Package-private because SearchTextWatcher shows it for a non-empty query and hides it when
     * the query is cleared.
     */
    ImageView searchDeleteView;

    /**
     * Both fragment fields are read and changed directly by SearchTextWatcher. searchFragment
     * stays null until the first non-empty query.
     */
    HotTopicFragment hotFragment;
    SearchTopicFragment searchFragment;

    /**
     * True while the search fragment is showing. SearchTextWatcher reads it so that the fragment
     * swap runs once per switch and not on every keystroke.
     */
    boolean searching = false;

    @Override
    public int getLayout() {
        return R.layout.activity_choose_topic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4152, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4152, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        
        // bindViews must come first, because bindListeners uses the three views it finds and would
        // fail on null fields.
        bindViews();
        loadRuleId();
        addHotFragment();
        bindListeners();

        // mRootView comes from BaseActivity. Its top margin is forced to 0 only when its layout
        // params carry margins, and the params are set back so the change is applied.
        ViewGroup.LayoutParams params = this.mRootView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
        }

        this.mRootView.setLayoutParams(params);
        
    }

    private void loadRuleId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4153, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0.
            ruleId = intent.getIntExtra("rule_id", 0);
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4154, new Class[0], Void.TYPE);
            return;
        }
        this.topicEdit = ((EditText) findViewById(R.id.topic_edit));
        this.cancelView = ((TextView) findViewById(R.id.cancel));
        this.searchDeleteView = ((ImageView) findViewById(R.id.search_delete));
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4155, new Class[0], Void.TYPE);
            return;
        }
        this.cancelView.setOnClickListener(this);
        this.searchDeleteView.setOnClickListener(this);
        this.topicEdit.setOnClickListener(this);
        // Every edit of the field goes to the watcher, which switches between the hot and search
        // fragments.
        this.topicEdit.addTextChangedListener(new SearchTextWatcher(this));
        // ShowSoftInputTask calls showKeyboard 300 ms after setup, on the field's handler. This
        // also logs a click_search event without any tap.
        this.topicEdit.postDelayed(new ShowSoftInputTask(this), 300L);
    }

    private void addHotFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4156, new Class[0], Void.TYPE);
            return;
        }
        // The hot fragment is added once and reused after recreation, and it is the
        // only fragment present until the first non-empty query.
        if (getSupportFragmentManager().findFragmentByTag("hot_topic") instanceof HotTopicFragment) {
            // A recreated fragment instance has none of the references its setters held, so the
            // callbacks are set again on the reused instance.
            hotFragment = (HotTopicFragment) getSupportFragmentManager().findFragmentByTag("hot_topic");
            hotFragment.setTopicSelectCallback(this);
            hotFragment.setChannelSelectListener(this);
            return;
        }
        // On a fresh start the new fragment receives rule_id in its arguments and the hot_topic
        // tag, so the lookup above finds it after a recreation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hotFragment = new HotTopicFragment();
        hotFragment.setTopicSelectCallback(this);
        hotFragment.setChannelSelectListener(this);
        Bundle args = new Bundle();
        args.putInt("rule_id", ruleId);
        hotFragment.setArguments(args);
        transaction.add(R.id.fragment_container, hotFragment, "hot_topic");
        // commit only schedules the add. The fragment's views and its loading start later, in its
        // own lifecycle.
        transaction.commit();
    }

    // Creates the search fragment; the caller adds it to the container.
    final void addSearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4157, new Class[0], Void.TYPE);
            return;
        }
        // Each call builds a new instance and replaces the field. SearchTextWatcher calls it only
        // while searchFragment is null, so at most one is added through that path.
        this.searchFragment = new SearchTopicFragment();
        // The activity itself is the search fragment's listener.
        this.searchFragment.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("rule_id", this.ruleId);
        searchFragment.setArguments(bundle);
    }

    @Override
    public void onChannelItemSelected(ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4158, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4158, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // topic_type is set to 1 on the passed item itself, before the item goes into the result
        // intent under the key channel.
        item.topic_type = 1;
        intent.putExtra("channel", item);
        setResult(Activity.RESULT_OK, intent);
        // finish also logs the current query when it is non-empty, so a selection reports the
        // keyword as well.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4159, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4159, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.cancel) {
            // The cancel event is logged before finish, which then adds its own keyword event.
            AppLogProxy.getInstance().onEvent(this, "chose_bar", "cancel_search");
            finish();
        } else if (id == R.id.search_delete) {
            // Setting empty text fires SearchTextWatcher with an empty query. That clears and
            // hides the search fragment, shows the hot list and hides this delete button.
            this.topicEdit.setText("");
            AppLogProxy.getInstance().onEvent(this, "chose_bar", "clear_input_search");
        } else if (id == R.id.topic_edit) {
            // The keyboard opens only if the field actually takes focus.
            if (this.topicEdit.requestFocus()) {
                showKeyboard();
            }
        }
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4160, new Class[0], Void.TYPE);
            return;
        }
        // A blank or whitespace-only field goes back to centred text. Otherwise the alignment set
        // by showKeyboard stays.
        if (TextUtils.isEmpty(this.topicEdit.getText().toString().trim())) {
            this.topicEdit.setGravity(Gravity.CENTER);
        }
        // The cursor is hidden and the keyboard is closed using the field's window token, in both
        // cases.
        this.topicEdit.setCursorVisible(false);
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.topicEdit.getWindowToken(), 0);
    }

    public void showKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4161, new Class[0], Void.TYPE);
            return;
        }
        // While typing, gravity is set to 19 rather than Gravity.CENTER. Only hideKeyboard on a
        // blank field puts the centring back.
        this.topicEdit.setGravity(19);
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        imm.showSoftInput(this.topicEdit, 1);
        this.topicEdit.setCursorVisible(true);
        // Logged on every call, including the delayed call from ShowSoftInputTask and each tap on
        // the field.
        AppLogProxy.getInstance().onEvent(this, "chose_bar", "click_search");
    }

    // Hides the keyboard when a touch ends outside the focused edit field.
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 4162, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 4162, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // The event is dispatched normally first, so the touched view still gets it before the
        // keyboard check runs.
        super.dispatchTouchEvent(motionEvent);
        if (motionEvent.getAction() == 1) {
            View v = getCurrentFocus();
            if (v != null) {
                // The check applies only when the focused view is an EditText. Any other focused
                // view, or no focus, leaves the keyboard as it is.
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Raw screen coordinates are tested against the field's visible rectangle in
                    // global coordinates. For example, a release at (50, 900) below a field
                    // spanning y 100 to 160 hides the keyboard.
                    if (!outRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                        hideKeyboard();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4163, new Class[0], Void.TYPE);
            return;
        }
        // super.finish runs first. The trimmed query is then logged as search_keyword, with a JSON
        // object holding it under value. This covers every exit that goes through this finish,
        // including selection and cancel.
        super.finish();
        String keyword = this.topicEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("value", keyword);
            } catch (JSONException e) {
            }
            AppLogProxy.getInstance().onEvent(this, "chose_bar", "search_keyword", 0L, 0L, obj);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4164, new Class[0], Void.TYPE);
            return;
        }
        // The back event is logged after the default back handling has run.
        super.onBackPressed();


        AppLogProxy.getInstance().onEvent(this, "chose_bar", "back");
    }

}
