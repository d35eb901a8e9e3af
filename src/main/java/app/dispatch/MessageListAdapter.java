/*
 * Lists either received or sent messages, chosen by the type passed in at construction. Type 1
 * reads the received list and type 0 the sent list. Any other type gives zero rows and a null
 * item. Each row shows the title, the content, the first ten characters of the formatted add time,
 * and an icon set by which box it comes from.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tms.util.DateUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.ReadMessage;

import java.util.List;

//加载各种消息数据到视图的ListView上
public class MessageListAdapter extends BaseAdapter {

	private List<ReadMessage> receivedMessages;  //收件箱
	private List<ReadMessage> sentMessages;  // 发件箱
	private Context context;
	private int type;   //消息类型：收件箱(1),发件箱(0)

	public MessageListAdapter(List<ReadMessage> receivedMessages, List<ReadMessage> sentMessages, Context context, int type) {
		this.receivedMessages = receivedMessages;
		this.sentMessages = sentMessages;
		this.context = context;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		//如果是展示已接收的消息，返回已接收消息的列表
		if (type == 1 && receivedMessages != null) {
			return receivedMessages.size();
		}
		
		//如果是展示已发送的消息，返回已发送消息的列表大小
		if (type == 0 && sentMessages != null) {
			return sentMessages.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (type == 1) {
			return receivedMessages.get(position);
		} else if (type == 0) {
			return sentMessages.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; the holder is tagged onto it, but convertView is
		// not read.
		MessageViewHolder holder = new MessageViewHolder();
		View view = View.inflate(context, R.layout.message_listview_item, null);
		holder.title = (TextView) view.findViewById(R.id.tv_title);
		holder.content = (TextView) view.findViewById(R.id.tv_content);
		holder.time = (TextView) view.findViewById(R.id.tv_time);

		holder.image = (ImageView) view.findViewById(R.id.img_tupian);
		view.setTag(holder);
		//如果获取已接收消息
		if(type == 1){
			ReadMessage msg = receivedMessages.get(position);
			holder.title.setText(msg.getTitle());
			holder.content.setText(msg.getContent());
			// Only the first ten characters of the formatted timestamp are kept. A shorter string
			// would throw StringIndexOutOfBoundsException.
			holder.time.setText(DateUtil.formatTimestamp(msg.getAddtime()).substring(0,10));
			// The received rows get the gray icon and the sent rows get the red one, which is how
			// the two lists differ visually.
			holder.image.setImageResource(R.drawable.message_gray);
		}
		//如果获取已发送消息
		if(type == 0){
			ReadMessage msg = sentMessages.get(position);
			holder.title.setText(msg.getTitle());
			holder.content.setText(msg.getContent());
			holder.time.setText(DateUtil.formatTimestamp(msg.getAddtime()).substring(0, 10));
			holder.image.setImageResource(R.drawable.message_red);
		}
		return view;
	}

	/*辅助ViewHolder对象: 用于缓存 **卡片** 对象里面的布局对象的引用*/
	static class MessageViewHolder {
		TextView title;
		TextView content;
		TextView time;
		ImageView image;
	}
}
