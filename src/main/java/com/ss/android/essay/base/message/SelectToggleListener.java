/*
 * Handles clicks on a message row by toggling the clicked view's selected state and recording that
 * state on the row's message as selectState. It acts only when the holder has a listener and its
 * message has update type 20. Otherwise the click changes nothing.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectToggleListener implements View.OnClickListener {
     public static ChangeQuickRedirect changeRedirect;
     /**
      * Read at click time, so the message bound to the holder at that moment is the one updated.
      */
     final MessageListAdapter.MessageItemHolder holder;

     SelectToggleListener(MessageListAdapter.MessageItemHolder holderVar) {
          this.holder = holderVar;
     }

     @Override
     public void onClick(View v) {
          if(!PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 2930, new Class[]{View.class}, Void.TYPE)) {
               if(this.holder.listener != null) {
                    if(this.holder.message != null && this.holder.message.isStatusTwenty()) {
                         v.setSelected(!v.isSelected());
                         // The message's selectState is taken from the view after the toggle, so
                         // the two always agree.
                         this.holder.message.selectState = v.isSelected()?1:0;
                    }

               }
          } else {
               PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 2930, new Class[]{View.class}, Void.TYPE);
          }
     }
}
