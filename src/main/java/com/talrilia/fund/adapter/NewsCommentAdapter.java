/*
 * Shows a list of news comments with avatar, name, time, an optional "回复 name：" line, text and
 * praise count, colouring by the global DAYNIGHT_MODE on each bind. Rows are recycled through a
 * ViewHolder; the reply area carries its comment in its tag, and one shared listener passes that
 * comment to the activity's replyComment. Avatars load through a shared BasicImageLoader and are
 * matched back to rows by url tag.
 */
package com.talrilia.fund.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.NewsCommentActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.CommentCotentEntity;
import com.talrilia.fund.util.Utility;

import java.util.List;

/**
 * 新闻评论列表（热门或最新一栏）：头像、用户名、时间、回复对象、评论内容、赞数，点"回复"回复该评论。
 */
public class NewsCommentAdapter extends BaseAdapter {

	private NewsCommentActivity activity;
	private LayoutInflater mInflater;
	/**
	 * Searched by the image callback to find the row still showing a given url.
	 */
	private ListView listView;
	/**
	 * The caller's list itself, not a copy: the activity fills it after the adapter is set and
	 * then calls notifyDataSetChanged.
	 */
	private List<CommentCotentEntity> commentList;

	private BasicImageLoader imageLoader = new BasicImageLoader();

	class ViewHolder {
		ImageView avanta;
		TextView userName;
		TextView commentTime;
		TextView replyTip;
		TextView commentCotentValue;
		TextView praiseNum;
		View replyLinear;
	}

	public NewsCommentAdapter(NewsCommentActivity context, List<CommentCotentEntity> it, ListView lv) {
		activity = context;
		mInflater = LayoutInflater.from(context);
		commentList = it;
		listView = lv;
	}

	@Override
	public int getCount() {
		// A null list throws here; the caller must pass a list.
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_comment_list_item, parent, false);
			holder = new ViewHolder();
			holder.avanta = (ImageView) convertView.findViewById(R.id.avanta);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
			holder.replyTip = (TextView) convertView.findViewById(R.id.replyTip);
			holder.commentCotentValue = (TextView) convertView.findViewById(R.id.commentCotentValue);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.praiseNum);
			holder.replyLinear = convertView.findViewById(R.id.replyLinear);
			// One listener serves all rows; the comment to reply to is read from the tag at tap
			// time, so a recycled row replies to the comment it currently shows.
			holder.replyLinear.setOnClickListener(replyListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentCotentEntity comment = commentList.get(position);
		bindComment(holder, comment);
		return convertView;
	}

	private void bindComment(ViewHolder holder, CommentCotentEntity comment) {
		boolean isNight = Utility.DAYNIGHT_MODE == -1;
		holder.userName.setText(comment.getUsername());
		holder.userName.setTextColor(isNight ? 0xff5c6f90 : 0xff4f658e);
		// poststr is the server's display form of the time; posttime is used when it is empty.
		holder.commentTime.setText(CommonUtils.isNull(comment.getPoststr()) ? comment.getPosttime()
				: comment.getPoststr());
		// Top-level comments hide the reply line; it is set on every bind so a recycled row does
		// not keep it.
		if (CommonUtils.isNull(comment.getParentusername())) {
			holder.replyTip.setVisibility(View.GONE);
		} else {
			holder.replyTip.setVisibility(View.VISIBLE);
			holder.replyTip.setText("回复 " + comment.getParentusername() + "：");
		}
		holder.commentCotentValue.setText(comment.getContent());
		holder.commentCotentValue.setTextColor(isNight ? 0xff999999 : 0xff333333);
		holder.praiseNum.setText(String.valueOf(comment.getPraisecount()));
		// Refreshed on every bind so the shared listener sees this row's current comment.
		holder.replyLinear.setTag(comment);
		setAvatar(holder.avanta, comment.getLogo());
	}

	/**
	 * The avatar view is tagged with its url, so a picture that arrives after the row was recycled
	 * for another comment is not shown there.
	 */
	private void setAvatar(ImageView imageView, String url) {
		// The logo placeholder shows until the avatar loads, and stays for comments with no avatar
		// url.
		imageView.setImageResource(R.drawable.logo);
		// Tagging even an empty url replaces the previous comment's url, so a late picture for
		// that url no longer finds this view.
		imageView.setTag(url);
		if (CommonUtils.isNull(url)) {
			return;
		}
		Bitmap bitmap = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				if (imageDrawable == null || listView == null) {
					return;
				}
				ImageView iv = (ImageView) listView.findViewWithTag(imageUrl);
				if (iv != null) {
					iv.setImageBitmap(imageDrawable);
				}
			}
		});
		// A non-null return is shown at once; otherwise the callback fills the view later.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private View.OnClickListener replyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.replyComment((CommentCotentEntity) v.getTag());
		}
	};
}
