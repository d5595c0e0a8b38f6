/*
 * Hosts a web-based search page: a native input bar on top and a SearchFragment showing the page
 * below. Each listener holds this activity and reads or writes its package-private views, so those
 * fields are set in initViews and must be ready before any listener fires. Keyboard and button
 * searches flow through performSearch, which hands the keyword to the fragment as a JavaScript
 * event, and back presses first go back within the web page. A page load error, or no network at
 * start, shows the error layout with its retry button.
 */
package com.ss.android.essay.base.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.module.web.WebPageCallbacks;
import com.ss.android.sdk.activity.BaseActivity;

public class SearchActivity extends BaseActivity implements WebPageCallbacks.PageLoadListener {
    public static ChangeQuickRedirect quickRedirect;
    EditText searchInput;
    View clearButton;
    View errorLayout;
    TextView searchButton;
    /**
     * Set in initViews, either newly created or taken from the fragment manager; later methods use
     * it without a null check.
     */
    SearchFragment searchFragment;
    private View.OnClickListener backListener = new BackClickListener(this);
    private TextView.OnEditorActionListener editorListener = new EditorActionListener(this);
    private View.OnClickListener clearListener = new ClearClickListener(this);
    private View.OnClickListener retryListener = new RetryClickListener(this);
    /**
     * Package-private because InputWatcher attaches and detaches it on the search button as the
     * text changes; initViews never attaches it, so the button has no listener until the first
     * edit.
     */
    View.OnClickListener searchClickListener = new SearchClickListener(this);
    private TextWatcher inputWatcher = new InputWatcher(this);

    @Override
    public int getLayout() {
        return R.layout.search_layout;
    }

    @Override
    public void init() {
        // When a hot patch is installed for this method it runs instead and the body is skipped;
        // the same check opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3880, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        reportEvent("enter");
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3881, new Class[0], Void.TYPE);
            return;
        }
        View backView = findViewById(R.id.back);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.clearButton = findViewById(R.id.input_delete);
        this.errorLayout = findViewById(R.id.error_layout);
        View retryBtn = findViewById(R.id.error_btn);
        this.searchButton = (TextView) findViewById(R.id.tv_search);
        backView.setOnClickListener(this.backListener);
        this.clearButton.setOnClickListener(this.clearListener);
        this.searchInput.addTextChangedListener(this.inputWatcher);
        this.searchInput.setOnEditorActionListener(this.editorListener);
        retryBtn.setOnClickListener(this.retryListener);
        // Focus on the input plus soft input mode 4 (SOFT_INPUT_STATE_VISIBLE) opens the keyboard
        // when the window is shown.
        this.searchInput.requestFocus();
        getWindow().setSoftInputMode(4);
        String url = "https://app.example/search/page/lite/index.html";
        // Offline at start, the error layout is shown and the fragment gets a null URL, so no page
        // loads until the retry button reloads it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.errorLayout.setVisibility(0);
            url = null;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag("search_fragment");
        // On first creation a new fragment gets the URL and day/night flag as arguments; after
        // recreation the manager has already restored one under this tag, and adding another would
        // stack two pages.
        if (existing == null) {
            this.searchFragment = new SearchFragment();
            this.searchFragment.setPageLoadListener(this);
            Bundle args = new Bundle(1);
            args.putString("bundle_url", url);
            args.putBoolean("bundle_use_day_night", true);
            this.searchFragment.setArguments(args);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, this.searchFragment, "search_fragment");
            ft.commit();
        } else {
            // Reuse the fragment restored by the fragment manager
            this.searchFragment = (SearchFragment) existing;
            // The load listener is set again so callbacks from the restored fragment reach this
            // activity instance.
            this.searchFragment.setPageLoadListener(this);
        }
    }

    /**
     * Empty words are ignored. Offline, a toast is shown and the keyboard stays open; online, the
     * word is sent to the page and the soft keyboard is hidden.
     */
    final void performSearch(String word) {
        if (PatchProxy.isSupport(new Object[]{word}, this, quickRedirect, false, 3882, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{word}, this, quickRedirect, false, 3882, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(word)) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                UIUtils.displayToast(this, R.string.network_unavailable);
                return;
            }
            if (NetworkUtils.isNetworkAvailable(this)) {
                this.searchFragment.sendSearchEvent(word);
            }
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3883, new Class[0], Void.TYPE);
        } else if (!this.searchFragment.goBackIfPossible()) {
            reportEvent("back_out");
            super.onBackPressed();
        }
    }

    /**
     * Logs value under the search_page event group, for example enter, back_out, clean and
     * confirm_search from this page's handlers.
     */
    public void reportEvent(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, 3884, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, 3884, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this, "search_page", value);
        }
    }

    @Override
    public void onPageLoadStart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3885, new Class[0], Void.TYPE);
        } else {
            Logger.d("SearchActivity", "page load start");
        }
    }

    @Override
    public void onPageLoadFinish() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3886, new Class[0], Void.TYPE);
        } else {
            Logger.d("SearchActivity", "page load finished");
        }
    }

    @Override
    public void onPageLoadError(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, quickRedirect, false, 3887, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, quickRedirect, false, 3887, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.d("SearchActivity", "page load error : " + code);
        // Only shows the error layout; it stays until RetryClickListener hides it, and while shown
        // the search button refuses to search.
        this.errorLayout.setVisibility(0);
    }
}
