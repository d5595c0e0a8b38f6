/*
 * Builds and launches intents for the media chooser screen, whose class is looked up through
 * UIRouter action 18. The three start methods differ in which extras they set and in whether a
 * fragment or an activity receives the result.
 */
package com.ss.android.essay.module.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ss.android.newmedia.UIRouter;

public class MediaChooserLauncher {
    public static Intent createChooserIntent(Context context) {
        Class clazz = UIRouter.getInstance().getAction(18);
        Intent intent = new Intent(context, clazz);
        return intent;
    }

    /**
     * A null activity makes this a no-op. When a fragment is given, it starts the chooser, so the
     * result returns to that fragment's onActivityResult; otherwise the activity starts it. The
     * selection-list extra is added only when it is non-null.
     */
    public static void startChooser(Activity activity, Fragment fragment, int requestCode, int type, int selectType,  int maxCount, String[] selectedList, int from) {
        if(activity == null){
            return;
        }
        Intent intent = createChooserIntent(activity);
        intent.putExtra("media_chooser_type",type);
        intent.putExtra("media_choose_select_type",selectType);
        intent.putExtra("media_max_select_count",maxCount);
        intent.putExtra("media_from",from);
        if(selectedList != null){
            intent.putExtra("media_select_list",selectedList);
        }
        if(fragment != null){
            fragment.startActivityForResult(intent, requestCode);
        }else{
            activity.startActivityForResult(intent,requestCode);
        }
    }

    /**
     * Sets only the chooser type; nothing starts when the fragment is null or not attached to an
     * activity.
     */
    public static void startChooserFromFragment(Fragment fragment, int requestCode, int type){
        if(fragment == null || fragment.getActivity() == null){
            return;
        }
        Intent intent = createChooserIntent(fragment.getActivity());
        intent.putExtra("media_chooser_type",type);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * Sets only the chooser type; a null activity makes this a no-op.
     */
    public static void startChooserFromActivity(Activity activity, int requestCode, int type){
        if(activity == null){
            return;
        }
        Intent intent = createChooserIntent(activity);
        intent.putExtra("media_chooser_type",type);
        activity.startActivityForResult(intent,requestCode);
    }
}
