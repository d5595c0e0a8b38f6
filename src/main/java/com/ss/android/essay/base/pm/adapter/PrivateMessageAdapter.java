/*
 * Feeds a chat list with messages, choosing one of four row layouts by sender and kind. Each newly
 * inflated row gets a holder built by reflection and kept in the view's tag. Reused rows keep
 * their holder and are rebound to the next message. Rows moved to the scrap heap have their holder
 * recycled. The caller supplies the list through setMessages.
 */
package com.ss.android.essay.base.pm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.app.LargeImageDialog;
import com.ss.android.sdk.app.SpipeData;

import java.util.List;

public class PrivateMessageAdapter extends BaseAdapter implements AbsListView.RecyclerListener
{	
	private List<Message2> messages;
	private Context context;
	private PMSessionView callback;
	
	public PrivateMessageAdapter(Context context, PMSessionView callback) {
		this.context = context;
		this.callback = callback;
		
	}
	
	/**
	 * 
	 * 设置数据
	 * @param messages
	 */
	public void setMessages(List<Message2> messages)
	{
		this.messages = messages;
	}


	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	/**
	 * 
	 * @param position
	 * @return 0发出的文字，1受到的文字，2发出的图片，3受到的图片
	 */
	@Override
	public int getItemViewType(int position) {
		Message2 message = messages.get(position);
		// A message counts as sent when its sender id equals the current user's id. For example, a
		// type 2 message from someone else yields 3, a received image. Any type other than 1 or 2
		// falls back to 0.
		boolean isSend = message.fromId == SpipeData.getInstance().getUserId();

		if (isSend) {
			return message.type == 1 ? 0 :(message.type == 2 ? 2 : 0);
		} else
			return message.type == 1 ? 1 :(message.type == 2 ? 3 : 0);
	}

	/**
	 * Inflates the layout and attaches a new holder of the given class when no view is recycled.
	 */
	public <T extends PmBaseHolder> View inflateHolder(View convertView , ViewGroup parent, Class<T> clz, int strId) {
		View rv = convertView;
		// Reflection needs the holder class to have an accessible no-argument constructor. The
		// holder is created only for a fresh view, and a recycled view keeps the one already in
		// its tag.
		if(rv == null) {
			rv = LayoutInflater.from(context).inflate(strId, parent , false);
			try {
				PmBaseHolder holder = clz.newInstance();
				holder.bindView(rv);
				holder.setListener(callback);
				rv.setTag(holder);
			} catch (Exception e) {			
				e.printStackTrace();
			}
		} 
		return rv;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message2 message = messages.get(position);
		
		View retView = null;
		int itemViewType = getItemViewType(position);
		
		boolean showMsgTime = false;
		// The first row always shows a time. Later rows show one only when sortTime is more than
		// 60 past the previous message: 200 after 130 gives 70, so the time is shown.
		if (position == 0)
			showMsgTime = true;
		else {
			Message2 prevMessage = messages.get(position - 1);
			if ( prevMessage != null) {
				long diff = message.sortTime - prevMessage.sortTime;
				if (diff > 60) // 1 分钟以上需要显示时间
					showMsgTime = true;
			}
		}
		
		Class<? extends PmBaseHolder> clz = PmBaseHolder.class;
		int strId = R.layout.pm_text_send_item;
		switch (itemViewType) {
		case 0:
			clz = SendingMessageHolder.class;
			strId = R.layout.pm_text_send_item;
			break;
		case 1:
			clz = TextMessageHolder.class;
			strId = R.layout.pm_text_receive_item;
			break;
		case 2:
			clz = PmUploadingImageHolder.class;
			strId = R.layout.pm_img_send_item;
			break;
		case 3:
			clz = PmImageHolder.class;
			strId = R.layout.pm_img_receive_item;
			break;
		default:
			break;
		}
		// The list passes back a convertView only of the same view type, so a recycled row already
		// carries the holder class picked here.
		retView = inflateHolder(convertView, parent, clz, strId);
		
		PmBaseHolder holder = (PmBaseHolder)retView.getTag();
		holder.bind(message, showMsgTime, position);
		
		return retView;
	}


	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onMovedToScrapHeap(View view) {
		Object obj = view.getTag();
		if(obj instanceof PmBaseHolder) {
			((PmBaseHolder)obj).recycle();
		}
	}


	public void showImageDialog(LargeImageDialog imageDialog , int position)
	{
		ImageInfo imageInfo = messages.get(position).largeImage;
		if (imageInfo != null) { 
			imageDialog.setImage(imageInfo.mUri, imageInfo.mUrlList, null);
			imageDialog.show();
			imageDialog.loadImage();
		}
	}	
	
}
