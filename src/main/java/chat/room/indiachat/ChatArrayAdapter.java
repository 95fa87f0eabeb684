/*
 * Builds list rows from ChatMessage items, reusing a recycled row when the list passes one in and
 * inflating the layout given to the constructor only otherwise.
 */
package chat.room.indiachat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row a message: sent ones stand at the right, received ones at the left. */
public class ChatArrayAdapter extends ArrayAdapter<ChatMessage> {
	private int resource;

	public ChatArrayAdapter(Context context, int resource) {
		super(context, resource);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The layout must contain tv_sender, tv_message and ll_chat_row; a recycled row gets all
		// three set again, so an old message's text or side never stays in it.
		if (row == null) {
			// attachToRoot is false because the ListView adds the row itself; parent is passed
			// only so the layout's parameters resolve.
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ChatMessage chatMessage = getItem(position);
		((TextView) row.findViewById(R.id.tv_sender)).setText(chatMessage.sender);
		((TextView) row.findViewById(R.id.tv_message)).setText(chatMessage.message);
		((LinearLayout) row.findViewById(R.id.ll_chat_row))
				.setGravity(chatMessage.side ? Gravity.RIGHT : Gravity.LEFT);
		return row;
	}
}
